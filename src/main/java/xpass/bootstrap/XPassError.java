/*
 * Unchecked exception that carries a Status and a map of string details beside the usual message
 * and cause. Constructors keep the default empty HashMap, fill it with one or two key/value pairs,
 * or replace it with a caller's map, and getStatus and getInfoMap expose both.
 */
package xpass.bootstrap;

import java.util.HashMap;
import java.util.Map;

public class XPassError extends RuntimeException
{
    protected Status status;
    protected Map infoMap = new HashMap();

    public XPassError(Status status)
    {
        super();
        this.status = status;
    }

    /**
     * Keeps the caller's map itself, so later changes to it show through getInfoMap; a null map
     * replaces the empty default.
     */
    public XPassError(Status status, Map infoMap)
    {
        this(status);
        this.infoMap = infoMap;
    }

    public XPassError(Status status, String message)
    {
        super(message);
        this.status = status;
    }

    public XPassError(Status status, String message, Throwable throwable)
    {
        super(message, throwable);
        this.status = status;
    }

    public XPassError(Status status, String key1, String value1)
    {
        this.status = status;
        infoMap.put(key1, value1);
    }

    public XPassError(Status status, String key1, String value1, String key2, String value2)
    {
        this.status = status;
        infoMap.put(key1, value1);
        infoMap.put(key2, value2);
    }

    public XPassError(Status status, Throwable t)
    {
        super(t);
        this.status = status;
    }

    public Status getStatus()
    {
        return status;
    }

    public Map getInfoMap()
    {
        return infoMap;
    }
}
