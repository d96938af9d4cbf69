package w2;

import z2.e_2;

public class a_2 extends v2.a_2 {
   @Override
   public final e_2 a() {
      return new a3.a_2();
   }
}
