package w2;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import z2.e_2;

public class PlatformRandomTest {
    @Test
    public void generatorDrawsVary() {
        e_2 random = new a_2().a();
        Set<Integer> draws = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            draws.add(random.nextInt());
        }
        assertTrue(draws.size() > 1);
    }
}
