/*
 * Describes one downloadable file by length, checksum and base name, plus an optional list of
 * chunks, and converts it to and from a one-line spec. addSpec writes length, checksum and name,
 * and adds the chunk spec only when chunks exist, all joined by SPEC_FIELD_SEPARATOR; parseSpec
 * reads back the same order. validate checks a local file against the name, then the inherited
 * checks, and for .jar or .zip names also checks that the archive opens.
 */
package xpass.bootstrap;

import java.io.File;
import java.util.List;
import java.util.jar.JarFile;
import java.util.logging.Logger;
import java.util.zip.ZipFile;

public  class FileInfo extends AbstractFileInfo
  {
    protected ChunkInfoList chunkInfoList = new ChunkInfoList();

    public FileInfo()
      {
        super();
      }

    public FileInfo(String baseFileName, int length, long checkSum)
      {
        super(baseFileName, length, checkSum);
      }

    public void addSpec(StringBuilder builder)
      {
        builder.append(length);
        builder.append(SPEC_FIELD_SEPARATOR);
        builder.append(checkSum);
        builder.append(SPEC_FIELD_SEPARATOR);
        builder.append(baseFileName);
        if (hasChunks())
          {
            builder.append(SPEC_FIELD_SEPARATOR);
            chunkInfoList.addSpec(builder);
          }
      }

    public void addChunk(ChunkInfo chunkInfo)
      {
        chunkInfoList.add(chunkInfo);
      }

    /**
     * The file is fetched under its base name with .chunk appended, so a.jar becomes a.jar.chunk.
     */
    public String getDownloadFileName()
      {
        return getBaseFileName() + ".chunk";
      }

    public ChunkInfoList getChunkInfoList()
      {
        return chunkInfoList;
      }

    public boolean hasChunks()
      {
        return !chunkInfoList.isEmpty();
      }

    public boolean validate(File file)
      {
        // The name match ignores case, but the .jar and .zip tests below use endsWith and are
        // case-sensitive, so a base name ending in .JAR passes without being opened as an archive.
        if (!baseFileName.equalsIgnoreCase(file.getName()))
          {
            return false;
          }

        if (!super.validate(file))
          {
            return false;
          }

        if (baseFileName.endsWith(".jar"))
          {
            return validateJar(file);
          }
        else
        if (baseFileName.endsWith(".zip"))
          {
            return validateZip(file);
          }
        else
          {
            return true;
          }
      }

    public boolean validateJar(File file)
      {
        try
          {
            // Closed at once, so the check leaves no handle open on the file.
            new JarFile(file).close();
          }
        catch (Throwable t)
          {
            Utilities.checkSwallow(t);
            LOGGER.warning("\tValidating jar file ...FAIL");

            return false;
          }

        return true;
      }

    public boolean validateZip(File file)
      {
        try
          {
            new ZipFile(file).close();
          }
        catch (Throwable t)
          {
            Utilities.checkSwallow(t);
            LOGGER.warning("\tValidating zip file ...FAIL");

            return false;
          }

        return true;
      }

    public void parseSpec(String spec)
      {
        // A null or blank spec leaves the current fields as they are.
        if (spec == null || spec.trim().length() == 0)
          {
            return;
          }

        // At least three fields are needed: fewer make parts.get throw, and a non-numeric length
        // or checksum throws NumberFormatException. A fourth field, if present, is the chunk spec.
        List parts = Utilities.simpleSplit(spec.trim(), SPEC_FIELD_SEPARATOR);
        length = Integer.parseInt( ((String)parts.get(0)).trim() );
        checkSum = Long.parseLong( ((String)parts.get(1)).trim() );
        baseFileName = ((String)parts.get(2)).trim();

        if (parts.size() >= 4)
          {
            chunkInfoList.parseSpec((String)parts.get(3));
          }
      }

    public static Logger LOGGER = Logger.getLogger(FileInfo.class.getName());
  }
