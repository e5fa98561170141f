package xpass.client.util.general;

/** Shared, synchronized access to a single Randomizer.
 * @see Randomizer
 */
public class RandomUtils {

  /**
   * One shared instance. The synchronized static methods let only one thread use it at a time.
   */
  protected static Randomizer random = new Randomizer();

  /** Pick a random number from an equal distribution of minimumValue to maximumValue.
   * @param minimumValue The minimum.  Possible return values include minimumValue.
   * @param maximumValue The maximum.  Possible return values include maximumValue.
   * @see #chooseWeightedInt
   */
  public static synchronized int chooseInt(int minimumValue, int maximumValue) {
    // Both ends are inclusive, so (1, 6) yields 1 through 6.
    return random.chooseInt(minimumValue, maximumValue);
  }

  /** Pick an index into weightings, each index being chosen with a chance proportional to its
   * weight.
   * @param weightings The integer weighted chances of each index.  The weights don't have to add
   * up to anything specific.
   * @return The chosen index.
   * @see #chooseInt
   */
  public static synchronized int chooseWeightedInt(int[] weightings) {
    return random.chooseWeightedInt(weightings);
  }
}
