package g1;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Stand-in for the services client library's telemetry data (not served by Maven Central). */
public final class k_2 implements Parcelable {
    /** The telemetry configuration's version. */
    public final int a;
    /** The method invocations logged. */
    public final List<String> b;

    public k_2(int a, List<String> b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a);
        out.writeStringList(b);
    }

    public static final Creator<k_2> CREATOR = new Creator<k_2>() {
        @Override
        public k_2 createFromParcel(Parcel in) {
            return new k_2(in.readInt(), in.createStringArrayList());
        }

        @Override
        public k_2[] newArray(int size) {
            return new k_2[size];
        }
    };
}
