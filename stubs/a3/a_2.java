package a3;

import java.util.concurrent.ThreadLocalRandom;

import z2.e_2;

/** Stand-in for the language runtime's generator that draws from the JDK's thread-local one. */
public final class a_2 extends e_2 {
    @Override
    public int nextInt() {
        return ThreadLocalRandom.current().nextInt();
    }
}
