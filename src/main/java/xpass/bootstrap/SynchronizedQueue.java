package xpass.bootstrap;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance of this class represents a queue that uses synchronize methods and the wait() and
 * notify() method to implement a version of a producer-consumer pattern.
 */
public class SynchronizedQueue
{
    // Fields.
    /**
     * The queue itself.
     */
    protected List queue = new ArrayList();

    /**
     * Returns the size of the queue.
     *
     * @return The size of the queue.
     */
    public synchronized int size()
    {
        return queue.size();
    }
    
    /**
     * Adds an object to the queue.
     *
     * @param object The object to add.
     */
    public synchronized void add(Object object)
    {
        queue.add(object);
        
        // Wakes at most one thread waiting in next or nextAll.
        notify();
    }

    /**
     * Returns the next object from the queue.
     * 
     * @return The next object in the queue.
     */
    public synchronized Object next()
    {
        // Waits again if another consumer took the element first, or on a spurious wakeup.
        while (queue.isEmpty())
        {
            try
            {
                wait();
            }
            catch (InterruptedException ie)
            {
                // An interrupt returns null instead of an element; catching the exception has
                // cleared the thread's interrupt status.
                return null;
            }
        }

        return queue.remove(0);
    }

    /**
     * Returns the entire contents of the queue, leaving the queue empty.
     * 
     * @return The entire contents of the queue.
     */
    public synchronized List nextAll()
    {
        // Waits again if another consumer took the element first, or on a spurious wakeup.
        while (queue.isEmpty())
        {
            try
            {
                wait();
            }
            catch (InterruptedException ie)
            {
                return null;
            }
        }

        // The caller gets its own copy; clearing afterwards empties the queue.
        List answer = new ArrayList(queue);
        queue.clear();

        return answer;
    }

    /**
     * Returns the next object from the queue without removing it.
     *
     * @return The next object in the queue.
     */
    public synchronized Object peek()
    {
        // Doesn't wait. Null means empty, or a null element at the head.
        return queue.isEmpty() ? null : queue.get(0);
    }
}
