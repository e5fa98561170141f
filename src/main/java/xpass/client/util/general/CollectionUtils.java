package xpass.client.util.general;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * General collection utilities.
 */
public class CollectionUtils {

  /**
   * Return the first key of the map's key set. Throws if the map is empty. 
   */
  public static Object getAnyKey(Map map) {
    Iterator it = map.keySet().iterator();
    return it.next();
  }
  
  /**
   * Return the key of the first entry whose value equals <code>value</code>, 
   * or <code>null</code> if there is none. 
   */
  public static Object reverseGet(Map map, Object value) {
    Iterator it = map.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      if (entry.getValue().equals(value))
        return entry.getKey();
    }
    return null;
  }

  public static List toLowerCase(List strings) {
    if (strings == null) return null;
    List answer = new ArrayList(strings.size());
    for (int i=0; i<strings.size(); i++) {
      answer.add(((String)strings.get(i)).toLowerCase());
    }
    return answer;
  }

  /**
   * Map every prefix of <code>key</code> at least <code>minimumLength</code> 
   * long to <code>value</code>. 
   */
  public static void addMappings(Map map, String key, int minimumLength,
   Object value) {
    for (int i=minimumLength; i<=key.length (); i++) {
      String shortKey = key.substring(0, i);
      if (map.containsKey(shortKey)) {
        throw new Error("Attempting to re-define value of " + shortKey +
          " in Map " + map);
      }
      map.put(shortKey, value);
    }
  }

  public static List add(List list, Object o) {
    list.add(o);
    return list;
  }
  
  public static List addAll(List list, Collection c) {
    list.addAll(c);
    return list;
  }
  
  public static Map add(Map map, Object key, Object value) {
    map.put(key, value);
    return map;
  }
  
  /** 
   * Return a Set comprised of the union of the elements  
	 * in the 2 input sets. 
   */
  public static Set union(Collection c1, Collection c2) {
    Set answer = new HashSet((c1.size() + c2.size()) * 3 / 2);
    answer.addAll(c1);
    answer.addAll(c2);
    return answer;
  }

  /** 
   * Return a list comprised of some number of other lists. 
   */
  public static List combine(Collection c1, Collection c2) {
    List answer = new ArrayList((c1.size() + c2.size()) * 3 / 2);
    answer.addAll(c1);
    answer.addAll(c2);
    return answer;
  }

  public static List combine(Collection c1, Collection c2, Collection c3) {
    List answer = new ArrayList((c1.size() + c2.size() + c3.size()) * 3 / 2);
    answer.addAll(c1);
    answer.addAll(c2);
    answer.addAll(c3);
    return answer;
  }
  
  public static List combine(Collection c1, Collection c2, Collection c3, 
   Collection c4) {
    List answer = new ArrayList(
      (c1.size() + c2.size() + c3.size() + c4.size()) * 3 / 2);
    answer.addAll(c1);
    answer.addAll(c2);
    answer.addAll(c3);
    answer.addAll(c4);
    return answer;
  }

  public static List copy(List source) {
    List dest = new ArrayList(source.size() * 4 / 3);
    dest.addAll(source);
    return dest;
  }

  public static List copyWithout(List source, int index) {
    List dest = copy(source);
    dest.remove(index);
    return dest;
  }

  public static List subList(List source, int start, int end) {
    if ((start < 0) || (end < start)) 
      return new ArrayList();
    int realEnd = Math.min(end, source.size());
    
    List answer = new ArrayList(Math.max(realEnd - start, 0) * 4 / 3);
    for (int i=start; i<realEnd; i++) {
      answer.add(source.get(i));
    }
    return answer;
  }

  public static List asList(StringTokenizer tok) {
    List l = new ArrayList();
    while (tok.hasMoreTokens()) {
      l.add(tok.nextToken());
    }
    return l;
  }

  public static List asList(Enumeration e) {
    List l = new ArrayList();
    while (e.hasMoreElements()) {
      l.add(e.nextElement());
    }
    return l;
  }

  public static List asList(Iterator it) {
    List l = new ArrayList();
    while (it.hasNext()) {
      l.add(it.next());
    }
    return l;
  }

  public static List asList(Object[] array) {
    List l = new ArrayList(array.length);
    for (int i=0; i<array.length; i++) {
      l.add(array[i]);
    }
    return l;
  }

  public static Set hashSet() {
    Set s = new HashSet();
    return s;
  }

  public static Set hashSet(Object o1) {
    Set s = new HashSet(2);
    s.add(o1);
    return s;
  }

  public static Set hashSet(Object o1, Object o2) {
    Set s = new HashSet(3);
    s.add(o1);
    s.add(o2);
    return s;
  }
  
  public static List<Object> arrayList(Object... objects) {
    List<Object> answer = new ArrayList<Object>(objects.length);
    for (Object object : objects) {
      answer.add(object);
    }
    return answer;
  }

  /**
   * Return a list of the elements of l1 that are also in l2, each element 
   * of l2 being matched at most once. Inputs are not modified. 
   * @param l1 A list 
   * @param l2 A second list 
   */
  public static List intersect(List l1, List l2) {
    List answer = new ArrayList(l1.size());
    List l2Copy = copy(l2);
    for (int i=0; i<l1.size(); i++) {
      if (l2Copy.contains(l1.get(i))) {
        answer.add(l1.get(i));
        l2Copy.remove(l1.get(i));
      }
    }
    return answer;
  }

  public static boolean hasIntersection(List l1, List l2) {
    for (int i=0; i<l1.size(); i++) {
      if (l2.contains(l1.get(i))) return true;
    }
    return false;
  }

  public static boolean hasIntersection(Collection c1, Collection c2) {
    Iterator it = c1.iterator();
    while (it.hasNext()) {
      if (c2.contains(it.next())) return true;
    }
    return false;
  }

  public static Properties properties() {
    Properties properties = new Properties();
    return properties;
  }

  public static Properties properties(String key1, String value1) {
    Properties properties = new Properties();
    properties.setProperty(key1, value1);
    return properties;
  }

  public static Properties properties(String key1, String value1,
   String key2, String value2) {
    Properties properties = new Properties();
    properties.setProperty(key1, value1);
    properties.setProperty(key2, value2);
    return properties;
  }

  public static Properties properties(String key1, String value1,
   String key2, String value2, String key3, String value3) {
    Properties properties = new Properties();
    properties.setProperty(key1, value1);
    properties.setProperty(key2, value2);
    properties.setProperty(key3, value3);
    return properties;
  }

  /**
   * Return 'true' iff l & prefix have the same elements in the same order,
   *  for each element in prefix. 'l' is allowed to be longer than prefix. 
	 */
  public static boolean startsWith(List l,
   List prefix) {
    if (l.size() < prefix.size()) return false;
    for (int i=0; i<prefix.size(); i++) {
      if (!l.get(i).equals(prefix.get(i))) return false;
    }
    return true;
  }

  /** 
   * Return a copy of 'initial' with one occurrence of each element 
   *  of 'remove' taken out. 
	 */
  public static List subtract(List initial,
   List remove) {
    List answer = copy(initial);
    for (int i=0; i<remove.size(); i++) {
      answer.remove(remove.get(i));
    }
    return answer;
  }
	
	/**
	 * Composite a List of Lists into one List. 
	 */
	public static List flattenListOfLists(List listOfLists) {
		List results = new ArrayList(listOfLists.size() * 5 / 4);
		for (int i=0; i<listOfLists.size(); i++) {
			List next = (List)(listOfLists.get(i));
			results.addAll(next);
		}
		return results;
	}

}
