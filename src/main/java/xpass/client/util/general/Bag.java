package xpass.client.util.general;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A collection class which can contain any number of objects. 
 * Identical objects are stored as an entry associating the 
 * object with the number of duplicates in the Bag. 
 */
public class Bag {
	/**
	 * Constructor. 
	 */
	public Bag() {}	

	/**
	 * Constructor.
	 * @param o1 The first object to put in this Bag 
	 * @param o2 A second object
	 * @param o3 A third object 
	 */
	public Bag(Object o1, Object o2, Object o3) {
		this();
		add(o1);
		add(o2);
		add(o3);
	}
		
	/**
	 * Constructor. 
	 * @param i1 The first int to put in this Bag 
	 * @param i2 A second int value
	 * @param i3 A third int value
	 */
	public Bag(int i1, int i2, int i3) {
		this();
		add(i1);
		add(i2);
		add(i3);
		}
		
	/**
	 * Convenience method which returns whether the bag is empty. 
	 */
	public boolean isEmpty() {
		return countMap.isEmpty();
		}
		
	/**
	 * Insert an element. 
	 * @param i The value to put in this Bag (after converting to an 
	 *    Integer) 
	 */
	public void add(int i) {
		add(new Integer(i));
	}
		
	/**
	 * Insert an element
	 * @param o The Object to put in this Bag
	 */
	public void add(Object o) {
		Object target = convert(o);
		countMap.put(target, new Integer(occurrencesOf(target) + 1));
		}

	/**
	 * Convenience method to insert an &lt;int, count&gt; pair. 
	 */
	public void add(int i, int count) {
		for (int j=1; j<=count; j++) {
			add(i);
			}
		}
		
	/**
	 * Convenience method to insert an &lt;object, count&gt; pair. 
	 */
	public void add(Object o, int count) {
		for (int j=1; j<=count; j++) {
			add(o);
			}
		}
		
	/**
	 * Add a list of objects into this Bag. 
	 * @param l A list of objects to put into this Bag 
	 */
	public void addAll(List l) {
		for (int i=0; i<l.size(); i++) {
			add(l.get(i));
			}
		}
		
	/**
	 * Add another Bag into this one. 
	 * @param b A list of objects, as a Bag, which you want to 
	 *     include in this Bag. 
	 */
	public void addAll(Bag b) {
		Iterator it = b.countMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			int count = ((Integer)entry.getValue()).intValue();
			this.add(entry.getKey(), count);
			}
		}
	
	/**
	 * Return the # of occurrences of the most-frequently occurring 
	 * object in this Bag.
	 */
	public int getMaximumOccurrences() {
		return MathUtils.maximumInt(countMap.values(), 0);
		}
		
	/**
	 * Return the # of distinct objects in this Bag, not counting 
	 * duplicates. 
	 */
	public int getNumberOfKeys() {
		return countMap.size();
		}

	/**
	 * Remove an element from this Bag (decrease the count by 1, or 
	 * remove the entry completely if the count is one or fewer). 
	 * @param o The Object to remove from this Bag
	 */
	public void remove(Object o) {
		Object target = convert(o);
		int count = occurrencesOf(target) - 1;
		if (count <= 0) {
			countMap.remove(target);
			}
		else {
			countMap.put(target, new Integer(count));
			}
		}
		
	/**
	 * Return the number of occurrences of the int you specify. 
	 * @param i The value to count occurrences of 
	 */
	public int occurrencesOf(int i) {
		return occurrencesOf(new Integer(i));
		}
		
	/**
	 * Return the number of occurrences of the element. 
	 * @param o The element to count occurrences of 
	 */
	public int occurrencesOf(Object o) {
		Object target = convert(o);
		if (countMap.containsKey(target)) {
			Integer i = (Integer)countMap.get(target);
			return i.intValue();
			}
		else return 0;
		}

	/**
	 * Return the # of objects stored in the Bag, 
	 * including duplicates. 
	 */
	public int size() {
		int size = 0;
		Iterator it = countMap.values().iterator();
		while (it.hasNext()) {
			Integer count = (Integer)it.next();
			size += count.intValue();
			}
		return size;
		}
	
	/**
	 * Compute the difference between this Bag and another. 
	 * Any objects with non-positive multiplicities will not be 
	 * represented. 
	 * @param b A Bag of objects, the contents which you want to remove from this one
	 */
	public Bag subtract(Bag b) {
		Bag answer = new Bag();
		Iterator it = basicIterator();
		while (it.hasNext()) {
			Object o = it.next();
			answer.add(o, this.occurrencesOf(o) - b.occurrencesOf(o));
			}
		return answer;
		}
	
	/**
	 * Return an unsorted, dup-free iterator covering 
	 * the elements in this bag.  
	 */
	public Iterator basicIterator() {
		return countMap.keySet().iterator();
		}

	/**
	 * Return a sorted, dup-free iterator covering the 
	 * elements in this bag.  
	 */
	public Iterator sortedIterator() {
		Set s = countMap.keySet();
		List l = new ArrayList(s.size());
		l.addAll(s);
		Collections.sort(l);
		return l.iterator();
		}
	
	/**
	 * Returns a string representation of this Bag. 
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("Bag containing:\n");
		Iterator it = basicIterator();
		while (it.hasNext()) {
			Object o = it.next();
			buf.append(occurrencesOf(o));
			buf.append("\t");
			buf.append(deconvert(o));
			buf.append("\n");
			}
		return buf.toString();
		}
		
	/**
	 * Equality test. 
	 */
	public boolean equals(Object o) {
		if ((o == null) || !(o instanceof Bag)) return false;
		Bag other = (Bag)o;
			Iterator it = basicIterator();
			while (it.hasNext()) {
				Object key = it.next();
				if (occurrencesOf(key) != other.occurrencesOf(key)) 
					return false;
				}
			it = other.basicIterator();
			while (it.hasNext()) {
				Object key = it.next();
				if (occurrencesOf(key) != other.occurrencesOf(key))
					return false;
				}
			return true;
		}
	
	/**
	 * Internal method which takes user input and cleans 
	 * it up so it can be used as a key (nulls prohibited.) 
	 */
	protected Object convert(Object in) {
		return (in == null ? NULL : in);
		}
	
	/**
	 * Reverse of convert. 
	 */
	protected Object deconvert(Object out) {
		return (out == NULL ? null : out);
		}
	
	/**
	 * Storage container. Hashed on the object, value is the 
	 * count. 
	 */
	protected Map countMap = new HashMap();
	
	/** A special object which represents 'null' as a key. */
	protected static final NullObject NULL = new NullObject();
	}
