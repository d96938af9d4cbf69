package w2;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import kotlin.random.Random;

public class PlatformRandomTest {
    @Test
    public void generatorDrawsVary() {
        Random random = new JDK8PlatformImplementations().defaultPlatformRandom();
        Set<Integer> draws = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            draws.add(random.nextInt());
        }
        assertTrue(draws.size() > 1);
    }
}
