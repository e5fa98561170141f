/*
 * Picks integers uniformly from an inclusive range, and picks indexes by weight by drawing from 1
 * to the total weight through chooseInt.
 */
package xpass.client.util.general;

public class Randomizer {

  protected java.util.Random random = new java.util.Random();

  public int chooseInt(int minimumValue, int maximumValue) {
    return minimumValue + random.nextInt((maximumValue - minimumValue + 1));
  }

  public int chooseWeightedInt(int[] weightings) {
    int totalWeight = 0;
    for (int i = 0; i < weightings.length; i++) {
      totalWeight = totalWeight + weightings[i];
    }
    int randomChoice = chooseInt(1, totalWeight);

    int weightSum = 0;
    for (int i = 0; i < weightings.length; i++) {
      weightSum = weightSum + weightings[i];
      // Example: with weights {2,0,3}, a draw of 3 passes sums 2 and 2 and returns index 2; a zero
      // weight is never returned.
      if (randomChoice <= weightSum) {
        return i;
      }
    }
    // SHOULD BE UNREACHABLE
    throw new Error("Should be unreachable");
  }
}
