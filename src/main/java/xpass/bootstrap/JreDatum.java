/*
 * One named diagnostic value with a status and a comment. The first value ever set is kept as the
 * static value and the latest as the dynamic value, each with the time it was set.
 * toString(PrintWriter) prints the current value and, when it differs, the first one.
 */
package xpass.bootstrap;

import java.io.PrintWriter;
import java.util.Calendar;

public  class JreDatum
  {
    protected String prettyName;
    protected String name;

    protected String staticValue;
    protected Calendar staticDate;

    protected String dynamicValue;
    protected Calendar dynamicDate;

    protected String comment = "";

    /**
     * Starts as unavailable until a setter assigns a status. The is- methods compare statuses by
     * reference, so callers must pass one of the constants below.
     */
    protected Object status = STATUS_UNAVAILABLE;

    public static final Object STATUS_ERROR = "Error";
    public static final Object STATUS_INFORMATIONAL = "Informational";
    public static final Object STATUS_OK = "OK";
    public static final Object STATUS_UNAVAILABLE = "N/A";
    public static final Object STATUS_WARNING = "Warning";

    public JreDatum(String prettyName, String name)
      {
        super();

        this.prettyName = prettyName;
        this.name = name;
      }

    public void toString(PrintWriter writer)
      {
        // The static value is null only before the first setValue, because a null input is stored
        // as <blank>.
        if (staticValue == null)
          {
            writer.println(prettyName + " undetermined");
          }
        else
          {
            writer.println(prettyName + " = [" + dynamicValue + "]");
            if (!staticValue.equals(dynamicValue))
              {
                writer.println("\t(Initially [" + staticValue + "]");
              }
          }
      }

    public String getPrettyName()
      {
        return prettyName;
      }

    public String getName()
      {
        return name;
      }

    /**
     * A null value is stored as <blank>. Only the first call fills the static fields:
     * setValue("1") followed by setValue("2") leaves static 1 and dynamic 2, and toString then
     * prints both.
     */
    public void setValue(String value)
      {
        Calendar now = Calendar.getInstance();

        String myValue = value == null ? "<blank>" : value;

        dynamicValue = myValue;
        dynamicDate = now;

        if (staticValue == null)
          {
            staticValue = myValue;
            staticDate = now;
          }
      }

    public void setValue(String value, Object status, String comment)
      {
        setValue(value);
        setStatus(status, comment);
      }

    public void setValueError(String value, String comment)
      {
        setValue(value, STATUS_ERROR, comment);
      }

    public void setValueInformational(String value)
      {
        setValue(value, STATUS_INFORMATIONAL, "");
      }

    public void setValueOkay(String value)
      {
        setValue(value, STATUS_OK, "");
      }

    /**
     * Stores the text N/A as a real value, so a datum first set this way keeps N/A as its static
     * value.
     */
    public void setValueUnavailable()
      {
        setValue("N/A", STATUS_UNAVAILABLE, "");
      }

    public String getStaticValue()
      {
        return staticValue;
      }

    public Calendar getStaticDate()
      {
        return staticDate;
      }

    public String getDynamicValue()
      {
        return dynamicValue;
      }

    public Calendar getDynamicDate()
      {
        return dynamicDate;
      }

    public boolean hasComment()
      {
        return comment != null && comment.trim().length() > 0;
      }

    public String getComment()
      {
        return comment;
      }

    public boolean isError()
      {
        return status == STATUS_ERROR;
      }

    public boolean isOkay()
      {
        return status == STATUS_OK;
      }

    public boolean isUnavailable()
      {
        return status == STATUS_UNAVAILABLE;
      }

    public boolean isWarning()
      {
        return status == STATUS_WARNING;
      }

    /**
     * Also resets the comment to an empty string.
     */
    public void setStatus(Object status)
      {
        setStatus(status, "");
      }

    public void setStatus(Object status, String comment)
      {
        this.status = status;
        this.comment = comment;
      }
  }
