package z2;

/** Stand-in for the language runtime's random generator type. */
public abstract class e_2 {
    public abstract int nextInt();
}
