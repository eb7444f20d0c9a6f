/*
 * Stores values in a Bundle under the keys "0", "1", "2" and so on, in call order. A writer and a
 * reader that walk the same sequence therefore exchange values without named keys. Writer and
 * reader each keep their own counter starting at 0, and setPosition moves it to rewrite or reread
 * a slot. Bundleable lets a type write its fields into such a sequence and read them back.
 */
package jallerex.app.fox008.util.viewlogic;

import android.os.Bundle;

import java.util.ArrayList;

public class BundleLogic {

    final public static class BundleWriter {
        private Bundle bundle;
        private int position = 0;

        public BundleWriter(Bundle bundle) {
            this.bundle = bundle;
        }

        public void write(long value) {
            // Each write uses the current position as its key and then increments it; e.g.
            // write(5) followed by write("a") fills keys "0" and "1".
            bundle.putLong("" + (position++), value);
        }

        public void write(int value) {
            bundle.putInt("" + (position++), value);
        }

        public void write(ArrayList<String> value) {
            bundle.putStringArrayList("" + (position++), value);
        }

        public void write(int[] value) {
            bundle.putIntArray("" + (position++), value);
        }

        public void write(String[] value) {
            bundle.putStringArray("" + (position++), value);
        }

        public void write(String value) {
            bundle.putString("" + (position++), value);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    final public static class BundleReader {
        private Bundle bundle;
        private int position = 0;

        public BundleReader(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Reads must follow the writer's order and types. The position advances even when a slot
         * is missing, so the slots after it stay aligned.
         */
        public String read() {
            return bundle.getString("" + (position++));
        }

        public long read(Long value_default) {
            return bundle.getLong("" + (position++), value_default);
        }

        public int read(int value_default) {
            return bundle.getInt("" + (position++), value_default);
        }

        public int[] readIntList(int default_length) {
            int[] result = bundle.getIntArray("" + (position++));
            // A missing array is replaced by a zero-filled one of default_length, so callers can
            // index it without a null check; readStringList does the same with null elements, and
            // readList with an empty list.
            if (result == null) {
                result = new int[default_length];
            }
            return result;
        }

        public String[] readStringList(int default_length) {
            String[] result = bundle.getStringArray("" + (position++));
            if (result == null) {
                result = new String[default_length];
            }
            return result;
        }

        public ArrayList<String> readList() {
            ArrayList<String> stringArrayList = bundle.getStringArrayList("" + (position++));
            if (stringArrayList == null) {
                stringArrayList = new ArrayList<String>();
            }
            return stringArrayList;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * An implementation must read fields in the same order it writes them, since slots are
     * identified only by position.
     */
    public interface Bundleable {
        void readBundle(BundleReader bundle_reader);

        void writeBundle(BundleWriter bundle_writer);
    }
}
