package v2;

import z2.e_2;

/** Stand-in for the language runtime's platform base (not served as this class by Maven Central). */
public abstract class a_2 {
    /** The platform's random generator. */
    public abstract e_2 a();
}
