package xpass.client.configuration;

import java.util.HashMap;
import java.util.Map;

import xpass.client.model.ModelObject;
import xpass.client.util.general.XmlWriter;

/**
 * Abstraction for all content model objects.
 */

@SuppressWarnings("serial")
public abstract class ConfigurationObject extends ModelObject {
    /**
     * See {@link xpass.client.model.ModelObject#addXmlDeclarations(XmlWriter)}
     * .
     */
    @Override
    public void addXmlDeclarations(XmlWriter xmlWriter) {
        xmlWriter.addXmlDeclaration();
    }

    /**
     * See {@link xpass.client.model.ModelObject#getDtdName()}.
     */
    @Override
    public String getDtdName() {
        return "None";
    }

    /**
     * This method takes a string and returns it with leading and trailing
     * whitespace removed. If the string starts or ends with a newline
     * character ("\n"), that single newline is kept.
     */
    public String canonicalize(String in) {
        // Null and empty input are returned unchanged.
        if (in == null || in.length() == 0)
            return in;

        boolean startsWithNewLine = in.charAt(0) == '\n';
        // The length check keeps a lone "\n" from counting as both a leading and a trailing
        // newline. It yields "\n", not "\n\n".
        boolean endsWithNewLine =
            in.length() > 1 && in.charAt(in.length() - 1) == '\n';

        // Example: "\n  abc  \n" gives "\nabc\n", and "  abc\t" gives "abc". At most one newline
        // is restored on each side, however many were trimmed.
        return (startsWithNewLine ? "\n" : "") + in.trim()
            + (endsWithNewLine ? "\n" : "");
    }

    /**
     * This method takes a list of fillin maps and returns an array of these
     * maps. Note that these maps are sequenced according to significance with
     * more significant maps ordered last in the array.
     */
    public Map<String, Fillin>[] combine(Map<String, Fillin> leastSignificantMap, Map<String, Fillin>... fillinMaps) {
      // Index 0 holds the least significant map, so combine(a, b, c) yields [a, b, c].
      Map<String, Fillin>[] answer = new Map[fillinMaps.length + 1];

      answer[0] = leastSignificantMap;

      for (int i = 0; i < fillinMaps.length; i++) {
          answer[i + 1] = fillinMaps[i];
      }

      return answer;
    }

    /**
     * This method takes an arry of fillin maps and combines their contents into
     * a single map. An entry n the map that is specified later overrides
     * previously specified entries. However a more significant entries always
     * overrides less significant ones among the fillinMaps.
     */
    public Map<String, Fillin> flatten(Map<String, Fillin> leastSignificantMap, Map<String, Fillin>... fillinMaps) {
        Map<String, Fillin> answer = new HashMap<String, Fillin>();

        // Later putAll calls win. If both a and b map the same key, flatten(a, b) keeps b's
        // Fillin.
        answer.putAll(leastSignificantMap);

        for (Map<String, Fillin> fillinMap : fillinMaps) {
            answer.putAll(fillinMap);
        }

        return answer;
    }

    /**
     * This method takes an arry of fillin maps and combines their contents into
     * a single map. An entry in the map that is specified later overrides
     * previously specified entries.
     */
    public Map<String, Fillin> flatten(Map<String, Fillin>... fillinMaps) {
        Map<String, Fillin> answer = new HashMap<String, Fillin>();

        for (Map<String, Fillin> fillinMap : fillinMaps) {
            answer.putAll(fillinMap);
        }

        return answer;
    }

    /**
     * This method turns a list of fillin data into a fillin map. Each pair of
     * fillin data is interpreted as the name and value of a fillin.
     */
    public Map<String, Fillin> toFillinMap(String... fillinData) {
        Map<String, Fillin> answer = new HashMap<String, Fillin>();

        // Stepping by two pairs each name with the value after it. An odd trailing name has no
        // value and is dropped. A repeated name keeps its last value.
        for (int i = 0; i < fillinData.length - 1; i += 2) {
            answer.put(fillinData[i], new Fillin(fillinData[i], fillinData[i + 1]));
        }

        return answer;
    }
}
