/*
 * Ordered list of FileInfo entries with a text form. getSpec joins each entry's spec with
 * AbstractFileInfo.SPEC_SEPARATOR, and parseSpec splits on that separator and parses each piece
 * into a new FileInfo.
 */
package xpass.bootstrap;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public  class FileInfoList
  {
    protected List fileInfos = new ArrayList();

    public FileInfoList()
      {
        super();
      }

    public FileInfoList(String spec)
      {
        super();

        parseSpec(spec);
      }

    /**
     * No separator comes before the first entry, so an empty list yields an empty string and a
     * single entry yields just its own spec.
     */
    public void addSpec(StringBuilder builder)
      {
        for (int i = 0; i < fileInfos.size(); i++)
          {
            if (i > 0)
              {
                builder.append(AbstractFileInfo.SPEC_SEPARATOR);
              }

            FileInfo fileInfo = (FileInfo)fileInfos.get(i);
            fileInfo.addSpec(builder);
          }
      }

    public void addFileInfo(FileInfo fileInfo)
      {
        fileInfos.add(fileInfo);
      }

    /**
     * Returns the backing list itself, so changes to it change this object.
     */
    public List getFileInfos()
      {
        return fileInfos;
      }

    public String getSpec()
      {
        StringBuilder builder = new StringBuilder();
        addSpec(builder);

        return builder.toString();
      }

    public boolean isEmpty()
      {
        return fileInfos.isEmpty();
      }

    public String toString()
      {
        return getSpec();
      }

    public void parseSpec(String spec)
      {
        if (spec == null || spec.trim().length() == 0)
          {
            return;
          }

        // Parsed entries are appended to any already held; the list is not cleared first.
        List fileInfoSpecs = Utilities.simpleSplit(spec.trim(), AbstractFileInfo.SPEC_SEPARATOR);
        LOGGER.finest("FileInfoList parse <" + spec + ">\n\tfileInfoSpecs size = " + fileInfoSpecs.size());

        for (int i = 0; i < fileInfoSpecs.size(); i++)
          {
            FileInfo fileInfo = new FileInfo();
            fileInfo.parseSpec((String)fileInfoSpecs.get(i));
            fileInfos.add(fileInfo);
          }
      }

    public static Logger LOGGER = Logger.getLogger(FileInfoList.class.getName());
  }
