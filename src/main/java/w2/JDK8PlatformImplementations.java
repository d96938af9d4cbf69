/*
 * Overrides the inherited defaultPlatformRandom so that each call returns a new
 * PlatformThreadLocalRandom.
 */
package w2;

import kotlin.internal.jdk7.JDK7PlatformImplementations;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class JDK8PlatformImplementations extends JDK7PlatformImplementations {
   @Override
   public final Random defaultPlatformRandom() {
      return new PlatformThreadLocalRandom();
   }
}
