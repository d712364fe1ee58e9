/*
 * Builds a typed key-value record in memory, serializes it to a compact big-endian byte format,
 * and parses that format back. The put methods store each value with a one-byte type code in a
 * map, and append the key to a list whose order fixes the encoding order. Encoding writes a 16-bit
 * entry count, then for each entry the key, a type byte and the payload, recursing into nested
 * records, and zero-pads the result to a multiple of 16 bytes. An optional header lists the keys
 * once so that entries carry 4-byte indices instead of key text, and parse detects that header by
 * a flag bit in the leading count. Encoding state lives in mutable instance fields, so two encodes
 * of one instance running at once would mix their writes.
 */
package app.bundle.codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BinaryBundle {
    /**
     * Bit 14 of the leading 16-bit count marks a key table; entry counts and key table sizes must
     * stay below 0x4000 (16384) to be read back as intended.
     */
    private static final int KEYMAP_FLAG = 0x4000;
    /**
     * Encoding scratch buffer; only bytes below writeOffset are meaningful, and encode returns a
     * copy of that prefix.
     */
    public byte[] buffer;
    /**
     * Value and type code for each key; a later put for the same key replaces the value here.
     */
    public HashMap<String, TypedValue> entries = new HashMap<String, BinaryBundle.TypedValue>();
    /**
     * Encoding order; every stored put appends, so putting one key twice lists it twice and encode
     * writes it twice, both times with the latest value.
     */
    public ArrayList<String> keys = new ArrayList<String>();
    /**
     * Next byte to write; the write helpers take an offset and return the offset after what they
     * wrote, and the entry writers store that result back here.
     */
    public int writeOffset = 0;
    /**
     * Length of buffer as tracked by ensureCapacity; toCompactBytes and encode reset it together
     * with buffer.
     */
    public int capacity = 0;
    /**
     * One shared exception instance thrown by every length, count and type check; parse catches it
     * and returns null.
     */
    public Exception invalidInput = new Exception("invalid");

    /**
     * Pairs a stored value with its type code, which decides both the cast and the wire layout
     * used by encode and readEntries.
     */
    public class TypedValue {
        public int type;
        public Object value;

        public TypedValue(Object value, int type) {
            this.value = value;
            this.type = type;
        }
    }

    /**
     * Wire type codes, written as the single byte after each key; readEntries rejects any other
     * code.
     */
    public static final int TYPE_STRING = 1;
    public static final int TYPE_BYTE_ARRAY = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_INT = 4;
    public static final int TYPE_BUNDLE = 5;
    public static final int TYPE_BUNDLE_ARRAY = 6;
    public static final int TYPE_BOOLEAN = 7;
    public static final int TYPE_FLOAT = 8;
    public static final int TYPE_INT_ARRAY = 9;
    public static final int TYPE_DOUBLE = 10;
    public static final int TYPE_STRING_ARRAY = 11;

    /**
     * forNumOfBytes is an absolute end offset, not a count. Growth adds that end plus 1024 to the
     * current size: with capacity 1024 and a write ending at 1030, the new buffer holds 3078
     * bytes, and the first capacity bytes are copied across.
     */
    public final void ensureCapacity(int forNumOfBytes) {
        if (capacity < forNumOfBytes) {
            byte[] buffer2 = new byte[capacity + forNumOfBytes + 1024];
            System.arraycopy(buffer, 0, buffer2, 0, capacity);
            buffer = buffer2;
            capacity += forNumOfBytes + 1024;
        }
    }

    /**
     * Each writeX helper stores big-endian at the given offset after growing the buffer, and
     * returns the offset just past the value.
     */
    public final int writeByte(int offset, int value) {
        ensureCapacity(offset + 1);
        buffer[offset] = (byte) (value & 0xff);
        return offset + 1;
    }

    /**
     * Only the low 16 bits are kept, so 70000 (0x11170) is stored as 0x1170.
     */
    public final int writeShort(int offset, int value) {
        ensureCapacity(offset + 2);
        buffer[offset] = (byte) ((value >> 8) & 0xff);
        buffer[offset + 1] = (byte) (value & 0xff);
        return offset + 2;
    }

    public final int writeInt(int offset, int value) {
        ensureCapacity(offset + 4);
        buffer[offset] = (byte) ((value >> 24) & 0xff);
        buffer[offset + 1] = (byte) ((value >> 16) & 0xff);
        buffer[offset + 2] = (byte) ((value >> 8) & 0xff);
        buffer[offset + 3] = (byte) (value & 0xff);
        return offset + 4;
    }

    /**
     * High word first, then low word, eight bytes in all; the int casts keep exactly the 32 bits
     * of each half.
     */
    public final int writeLong(int offset, long longvalue) {
        ensureCapacity(offset + 8);
        long mask = 0xffffffff;
        writeInt(offset, (int) ((longvalue >> 32) & mask));
        writeInt(offset + 4, (int) (longvalue & mask));
        return offset + 8;
    }

    /**
     * Layout is a 4-byte length followed by the bytes. Null and empty arrays both become a length
     * of 0, which readByteArrayValue turns back into null.
     */
    public final int writeByteArray(int offset, byte[] value) {
        int len = value == null ? 0 : value.length;
        ensureCapacity(offset + len + 4);
        int offset2 = writeInt(offset, len);
        if (len > 0) {
            System.arraycopy(value, 0, buffer, offset2, len);
        }
        return offset2 + len;
    }

    /**
     * Text is stored as UTF-8 through writeByteArray, and empty text is written as length 0, so it
     * reads back as null. If getBytes throws, nothing is written and the offset comes back
     * unchanged.
     */
    public final int writeString(int offset, String value) {
        try {
            offset = writeByteArray(offset, AppUtils.isEmpty(value) ? null : value.getBytes("UTF-8"));
        } catch (Exception e1) {
        }
        return offset;
    }

    /**
     * The layout is a count followed by each string. The up-front reservation covers only the
     * count and the 4-byte length prefix of each element, and writeString grows the buffer for the
     * text itself.
     */
    public final int writeStringArray(int offset, String[] stringArr) {
        ensureCapacity(offset + stringArr.length * 4 + 4);
        int offset2 = writeInt(offset, stringArr.length);
        for (int i = 0; i < stringArr.length; i++) {
            offset2 = writeString(offset2, stringArr[i]);
        }
        return offset2;
    }

    /**
     * The layout is a count followed by each element, 4 + 4n bytes in all, and all of it is
     * reserved in one step before the loop.
     */
    public final int writeIntArray(int offset, int[] array) {
        ensureCapacity(offset + array.length * 4 + 4);
        int offset2 = writeInt(offset, array.length);
        for (int i = 0; i < array.length; i++) {
            offset2 = writeInt(offset2, array[i]);
        }
        return offset2;
    }

    // Writes the key itself, or its index in the shared key table when one is used
    public final void writeKey(String key, HashMap<String, Integer> keyMap) {
        if (keyMap == null) {
            writeOffset = writeString(writeOffset, key);
        } else {
            // The index is 4 bytes into the table written by toCompactBytes; a key absent from the
            // map is written as -1.
            int keyIndex = ValueMap.getInt(keyMap, key, -1);
            writeOffset = writeInt(writeOffset, keyIndex);
        }
    }

    /**
     * Every entry is the key, then the type byte, then the payload in that type's own layout.
     */
    public final void writeStringEntry(String key, String value, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_STRING);
        writeOffset = writeString(writeOffset, value);
    }

    public final void writeByteArrayEntry(String key, byte[] bytes, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_BYTE_ARRAY);
        writeOffset = writeByteArray(writeOffset, bytes);
    }

    public final void writeLongEntry(String key, long longvalue, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_LONG);
        writeOffset = writeLong(writeOffset, longvalue);
    }

    public final void writeIntEntry(String key, int intvalue, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_INT);
        writeOffset = writeInt(writeOffset, intvalue);
    }

    public final void writeIntArrayEntry(String key, int[] array, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_INT_ARRAY);
        writeOffset = writeIntArray(writeOffset, array);
    }

    public final void writeBundleEntry(String key, BinaryBundle value, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_BUNDLE);
        // A nested bundle encodes into a fresh buffer each time, not after its last encoding.
        value.buffer = null;
        // The nested record is framed as a byte array so that a reader can skip it by its length.
        // It shares this key map, so its keys are indices too, and its bytes include its own
        // padding.
        writeOffset = writeByteArray(writeOffset, value.encode(keyMap));
    }

    public final void writeBooleanEntry(String key, boolean boolValue, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_BOOLEAN);
        writeOffset = writeByte(writeOffset, boolValue ? 1 : 0);
    }

    /**
     * Doubles and floats are written as decimal text from toString, e.g. 2.5 as the 3-byte string
     * "2.5", and readDoubleValue or readFloatValue parses them back.
     */
    public final void writeDoubleEntry(String key, Double doubleValue, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_DOUBLE);
        writeOffset = writeString(writeOffset, doubleValue.toString());
    }

    public final void writeFloatEntry(String key, Float floatValue, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_FLOAT);
        writeOffset = writeString(writeOffset, floatValue.toString());
    }

    public final void writeStringArrayEntry(String key, String[] array, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_STRING_ARRAY);
        writeOffset = writeStringArray(writeOffset, array);
    }

    /**
     * The layout is a 4-byte element count, then each element as a length-prefixed encoded record;
     * each element's buffer is cleared first, so it encodes from scratch.
     */
    public final void writeBundleArrayEntry(String key, BinaryBundle[] array, HashMap<String, Integer> keyMap) {
        writeKey(key, keyMap);
        writeOffset = writeByte(writeOffset, TYPE_BUNDLE_ARRAY);
        writeOffset = writeInt(writeOffset, array.length);
        for (int i = 0; i < array.length; i++) {
            array[i].buffer = null;
            writeOffset = writeByteArray(writeOffset, array[i].encode(keyMap));
        }
    }

    /**
     * Empty strings are not stored at all, so a string that reads back as null (length 0) also
     * drops out of the record.
     */
    public void putString(String key, String value) {
        if (AppUtils.isEmpty(value)) return;
        entries.put(key, new TypedValue(value, TYPE_STRING));
        keys.add(key);
    }

    public void putByteArray(String key, byte[] values) {
        entries.put(key, new TypedValue(values, TYPE_BYTE_ARRAY));
        keys.add(key);
    }

    public void putLong(String key, long value) {
        entries.put(key, new TypedValue(value, TYPE_LONG));
        keys.add(key);

    }

    public void putInt(String key, int value) {
        entries.put(key, new TypedValue(value, TYPE_INT));
        keys.add(key);
    }

    public void putDouble(String key, double value) {
        entries.put(key, new TypedValue(value, TYPE_DOUBLE));
        keys.add(key);
    }

    public void putFloat(String key, float value) {
        entries.put(key, new TypedValue(value, TYPE_FLOAT));
        keys.add(key);
    }

    public void putBoolean(String key, boolean value) {
        entries.put(key, new TypedValue(value, TYPE_BOOLEAN));
        keys.add(key);
    }

    public void putIntArray(String key, int[] value) {
        entries.put(key, new TypedValue(value, TYPE_INT_ARRAY));
        keys.add(key);
    }

    /**
     * Null or empty arrays are not stored.
     */
    public void putStringArray(String key, String[] values) {
        if (values == null || values.length == 0) return;
        entries.put(key, new TypedValue(values, TYPE_STRING_ARRAY));
        keys.add(key);
    }

    public void putBundle(String key, BinaryBundle bundle) {
        // A null nested record is not stored.
        if (bundle == null) return;
        entries.put(key, new TypedValue(bundle, TYPE_BUNDLE));
        keys.add(key);
    }

    public void putBundleArray(String key, BinaryBundle[] bundles) {
        entries.put(key, new TypedValue(bundles, TYPE_BUNDLE_ARRAY));
        keys.add(key);
    }

    /**
     * Plain form, with keys written inline and no key table header.
     */
    public byte[] toByteArray() {
        return toCompactBytes(false);
    }

    /**
     * Assigns table indices in first-seen order: this record's own keys first, then those of
     * nested records and record arrays, recursively. For keys [a, b] where b holds a record with
     * [a, c], the table becomes [a, b, c] with a=0, b=1 and c=2; a repeated key keeps its first
     * index.
     */
    public final void collectKeys(ArrayList<String> allKeys, HashMap<String, Integer> map) {
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            int index = ValueMap.getInt(map, key, -1);
            if (index < 0) {
                allKeys.add(key);
                map.put(keys.get(i), allKeys.size() - 1);
            }
        }
        // then the keys of nested bundles
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            TypedValue tvalue = entries.get(key);
            if (tvalue.type == TYPE_BUNDLE) {
                ((BinaryBundle) tvalue.value).collectKeys(allKeys, map);
            } else if (tvalue.type == TYPE_BUNDLE_ARRAY) {
                BinaryBundle[] bundles1 = (BinaryBundle[]) tvalue.value;
                for (int i1 = 0; i1 < bundles1.length; i1++) {
                    bundles1[i1].collectKeys(allKeys, map);
                }

            }
        }
    }

    /**
     * Resets the buffer first so that encode, which appends whenever a buffer exists, writes the
     * entries after the header. With prefixKeys the output is a short holding the key count OR
     * 0x4000 (three keys give 0x4003), then each key as a string, then the entries with their keys
     * as table indices.
     */
    public byte[] toCompactBytes(boolean prefixKeys) {
        buffer = new byte[1024];
        capacity = 1024;
        writeOffset = 0;
        if (!prefixKeys) return encode(null);
        ArrayList<String> allKeys = new ArrayList<String>();
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        collectKeys(allKeys, map);
        int numOfKeys = allKeys.size();
        numOfKeys |= KEYMAP_FLAG;
        writeOffset = writeShort(writeOffset, numOfKeys);
        for (int i = 0; i < allKeys.size(); i++) {
            writeOffset = writeString(writeOffset, allKeys.get(i));
        }
        return encode(map);
    }

    /**
     * Appends at writeOffset when a buffer is already set, which lets toCompactBytes place its
     * header in front; a null buffer starts a fresh 1024-byte one. The entry count is written as a
     * short, so only its low 16 bits survive.
     */
    public final byte[] encode(HashMap<String, Integer> keyMap) {
        if (buffer == null) {
            buffer = new byte[1024];
            capacity = 1024;
            writeOffset = 0;
        }
        writeOffset = writeShort(writeOffset, keys.size());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            TypedValue tvalue = entries.get(key);
            switch (tvalue.type) {
                case TYPE_STRING:
                    writeStringEntry(key, (String) tvalue.value, keyMap);
                    break;
                case TYPE_BYTE_ARRAY:
                    writeByteArrayEntry(key, (byte[]) tvalue.value, keyMap);
                    break;
                case TYPE_INT_ARRAY:
                    writeIntArrayEntry(key, (int[]) tvalue.value, keyMap);
                    break;
                case TYPE_INT:
                    writeIntEntry(key, (Integer) tvalue.value, keyMap);
                    break;
                case TYPE_LONG:
                    writeLongEntry(key, (Long) tvalue.value, keyMap);
                    break;

                case TYPE_BUNDLE:
                    writeBundleEntry(key, (BinaryBundle) tvalue.value, keyMap);
                    break;
                case TYPE_BUNDLE_ARRAY:
                    writeBundleArrayEntry(key, (BinaryBundle[]) tvalue.value, keyMap);
                    break;
                case TYPE_BOOLEAN:
                    writeBooleanEntry(key, (Boolean) tvalue.value, keyMap);
                    break;
                case TYPE_DOUBLE:
                    writeDoubleEntry(key, (Double) tvalue.value, keyMap);
                    break;
                case TYPE_FLOAT:
                    writeFloatEntry(key, (Float) tvalue.value, keyMap);
                    break;
                case TYPE_STRING_ARRAY:
                    writeStringArrayEntry(key, (String[]) tvalue.value, keyMap);
                    break;
                // An unknown type code abandons the encoding and returns null instead of partial
                // bytes.
                default:
                    return null;
            }
        }
        // pad with zeros to a multiple of 16 bytes
        int rem = (writeOffset) % 16;
        if (rem > 0) {
            int padding = 16 - rem;
            ensureCapacity(writeOffset + padding);
            while (padding > 0) {
                buffer[writeOffset] = 0;
                writeOffset++;
                padding--;
            }
        }
        // Copies only the written bytes, not the whole grown buffer.
        return Arrays.copyOfRange(buffer, 0, writeOffset);
    }


    /**
     * Returns the stored object as it was put, boxed for primitive types; the default is used only
     * when the key was never stored.
     */
    public Object getValue(String key, Object defaultValue) {
        TypedValue tvalue = entries.get(key);
        return tvalue == null ? defaultValue : tvalue.value;
    }

    /**
     * expectedLen is the absolute offset the read must reach.
     */
    public final void checkLength(byte[] bytes, int expectedLen) throws Exception {
        if (bytes.length < expectedLen) {
            throw invalidInput;
        }
    }

    /**
     * Rejects negative counts, and counts whose minimum size already exceeds the bytes left,
     * before an array of that size is allocated. The long arithmetic keeps a count such as
     * 0x40000000 times 4 from wrapping to 0 in int.
     */
    private void checkCount(byte[] bytes, int offset, int count, int minElementSize) throws Exception {
        if (count < 0 || (long) count * minElementSize > (long) bytes.length - offset) {
            throw invalidInput;
        }
    }

    /**
     * A value that does not parse, including the null returned for a zero-length string, yields 0
     * instead of failing.
     */
    public final Object[] readDoubleValue(byte[] bytes, int offset) throws Exception {
        Object[] result = readStringValue(bytes, offset);
        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble((String) result[1]);
        } catch (Exception e) {
        }
        result[1] = doubleValue;
        return result;
    }

    public final Object[] readFloatValue(byte[] bytes, int offset) throws Exception {
        Object[] result = readStringValue(bytes, offset);
        float floatValue = 0;
        try {
            floatValue = Float.parseFloat((String) result[1]);
        } catch (Exception e) {
        }
        result[1] = floatValue;
        return result;
    }

    /**
     * Assembles four bytes big-endian and does no bounds check of its own; callers check the
     * length first. Bytes 00 00 01 02 give 258, and a first byte above 0x7F gives a negative
     * value.
     */
    public final int readInt(byte bytes[], int offset) {
        int value = 0;
        for (int i = 0; i < 3; i++) {
            value |= (bytes[i + offset] & 0x00FF);
            value <<= 8;
        }
        value |= (bytes[offset + 3] & 0x00FF);
        return value;
    }

    /**
     * The low word is masked to 32 bits because widening a negative int sign-extends; without the
     * mask, a low word of 0x80000000 would set every high bit.
     */
    public final long readLong(byte[] bytes, int offset) {
        int value = readInt(bytes, offset);
        long longvalue = value;
        longvalue = longvalue << 32;
        longvalue |= (readInt(bytes, offset + 4) & 0xffffffffL);
        return longvalue;
    }

    /**
     * The result is unsigned, from 0 to 65535, so a count with bit 14 set reads as at least
     * 0x4000.
     */
    public final int readShort(byte[] bytes, int offset) {
        int value = (bytes[offset] & 0xff) << 8;
        value |= bytes[offset + 1] & 0xff;
        return value;
    }

    /**
     * The read helpers return {next offset, value} after checking that the fixed-size read fits in
     * the array. The byte comes back signed, which works for the type codes because they are all
     * below 128.
     */
    public final Object[] readByteValue(byte[] bytes, int offset) throws Exception {
        checkLength(bytes, offset + 1);
        return new Object[]{offset + 1, bytes[offset]};
    }

    public final Object[] readLengthValue(byte[] bytes, int offset) throws Exception {
        checkLength(bytes, offset + 4);
        return new Object[]{offset + 4, readInt(bytes, offset)};
    }

    public final Object[] readShortValue(byte[] bytes, int offset) throws Exception {
        checkLength(bytes, offset + 2);
        int value = readShort(bytes, offset);
        return new Object[]{offset + 2, value};
    }

    public final Object[] readLongValue(byte[] bytes, int offset) throws Exception {
        checkLength(bytes, offset + 8);
        long value = readLong(bytes, offset);
        return new Object[]{offset + 8, value};
    }

    /**
     * Length 0 yields null, not an empty string; the length is checked against the remaining bytes
     * before the UTF-8 decoding.
     */
    public final Object[] readStringValue(byte[] bytes, int offset) throws Exception {
        Object[] res = readLengthValue(bytes, offset);
        int lengthBytes = (Integer) res[1];
        offset = (Integer) res[0];
        checkLength(bytes, offset + lengthBytes);
        String stringValue = lengthBytes == 0 ? null : new String(bytes, offset, lengthBytes, "UTF-8");
        return new Object[]{offset + lengthBytes, stringValue};
    }

    public final Object[] readByteArrayValue(byte[] bytes, int offset) throws Exception {

        Object[] res = readLengthValue(bytes, offset);
        int lengthBytes = (Integer) res[1];
        offset = (Integer) res[0];
        checkLength(bytes, offset + lengthBytes);
        // Zero length reads back as null, matching how writeByteArray stores null.
        byte[] barray = lengthBytes == 0 ? null : Arrays.copyOfRange(bytes, offset, offset + lengthBytes);
        return new Object[]{offset + lengthBytes, barray};
    }

    public final Object[] readStringArrayValue(byte[] bytes, int offset) throws Exception {
        Object[] res = readLengthValue(bytes, offset);
        int length = (Integer) res[1];
        offset = (Integer) res[0];
        // Each element needs at least its 4-byte length prefix, which bounds the count before the
        // array is allocated.
        checkCount(bytes, offset, length, 4);
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            res = readStringValue(bytes, offset);
            offset = (Integer) res[0];
            result[i] = (String) res[1];
        }
        return new Object[]{offset, result};
    }

    // Reads a key written inline, or as an index into the shared key table
    public final Object[] readKeyValue(byte[] bytes, int offset, ArrayList<String> keysList) throws Exception {
        // Without a table the key is inline text. Otherwise the 4-byte index selects from
        // keysList, and an index outside the table throws, which parse turns into null.
        if (keysList == null) return readStringValue(bytes, offset);
        Object[] result = readLengthValue(bytes, offset);
        int keyIndex = (Integer) result[1];
        result[1] = keysList.get(keyIndex);
        return result;
    }

    public final Object[] readIntArrayValue(byte[] bytes, int offset) throws Exception {
        Object[] res = readLengthValue(bytes, offset);
        int length = (Integer) res[1];
        offset = (Integer) res[0];
        checkCount(bytes, offset, length, 4);
        // checkCount has already shown that length * 4 fits in the remaining bytes, so this
        // product cannot overflow.
        checkLength(bytes, offset + length * 4);
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = readInt(bytes, offset + i * 4);
        }
        return new Object[]{offset + length * 4, values};
    }

    /**
     * Each element is a 4-byte length followed by an encoded record. The offset advances by that
     * declared length, not by what readEntries consumed, which skips each element's zero padding.
     */
    public final Object[] readBundleArray(byte[] bytes, int offset, ArrayList<String> keysList) throws Exception {
        checkLength(bytes, offset + 4);
        Object[] res = readLengthValue(bytes, offset);
        int length = (Integer) res[1];
        offset = (Integer) res[0];
        checkCount(bytes, offset, length, 4);
        BinaryBundle[] result = new BinaryBundle[length];
        for (int i = 0; i < length; i++) {
            BinaryBundle subBundle = new BinaryBundle();
            int subBundleLen = (Integer) readLengthValue(bytes, offset)[1];
            offset += 4;
            subBundle.readEntries(bytes, offset, keysList);
            offset += subBundleLen;
            result[i] = subBundle;
        }
        return new Object[]{offset, result};
    }

    /**
     * Mirrors encode: a 16-bit count, then for each entry a key, a type byte and a payload. Each
     * value is stored through the put methods, so empty strings and empty string arrays are
     * dropped just as on the writing side. Returns {offset after the last entry, this}.
     */
    public final Object[] readEntries(byte[] bytes2, int offset2, ArrayList<String> keysList) throws Exception {
        Object[] result = readShortValue(bytes2, offset2);
        offset2 = (Integer) result[0];
        int recs = (Integer) result[1];
        for (int i = 0; i < recs; i++) {
            result = readKeyValue(bytes2, offset2, keysList);
            offset2 = (Integer) result[0];
            String key = (String) result[1];
            result = readByteValue(bytes2, offset2);
            offset2 = (Integer) result[0];
            byte type = (Byte) result[1];
            switch (type) {
                case TYPE_STRING: {
                    result = readStringValue(bytes2, offset2);
                    putString(key, (String) result[1]);
                    break;
                }
                case TYPE_BYTE_ARRAY: {
                    result = readByteArrayValue(bytes2, offset2);
                    putByteArray(key, (byte[]) result[1]);
                    break;

                }
                case TYPE_INT_ARRAY: {
                    result = readIntArrayValue(bytes2, offset2);
                    putIntArray(key, (int[]) result[1]);
                    break;
                }
                case TYPE_INT: {
                    result = readLengthValue(bytes2, offset2);
                    putInt(key, (Integer) result[1]);
                    break;
                }
                case TYPE_BOOLEAN: {
                    result = readByteValue(bytes2, offset2);
                    putBoolean(key, (Byte) result[1] == 1);
                    break;
                }
                case TYPE_LONG: {
                    result = readLongValue(bytes2, offset2);
                    putLong(key, (Long) result[1]);
                    break;
                }
                case TYPE_DOUBLE: {
                    result = readDoubleValue(bytes2, offset2);
                    putDouble(key, (Double) result[1]);
                    break;
                }
                case TYPE_FLOAT: {
                    result = readFloatValue(bytes2, offset2);
                    putFloat(key, (Float) result[1]);
                    break;
                }
                case TYPE_STRING_ARRAY: {
                    result = readStringArrayValue(bytes2, offset2);
                    putStringArray(key, (String[]) result[1]);
                    break;
                }
                case TYPE_BUNDLE_ARRAY: {
                    result = readBundleArray(bytes2, offset2, keysList);
                    putBundleArray(key, (BinaryBundle[]) result[1]);
                    break;
                }
                case TYPE_BUNDLE: {
                    // The nested record's declared length, not its parsed size, sets the next
                    // offset, so its padding is skipped.
                    int bundleLen = (Integer) readLengthValue(bytes2, offset2)[1];
                    BinaryBundle bundle = new BinaryBundle();
                    offset2 += 4;
                    result = bundle.readEntries(bytes2, offset2, keysList);
                    putBundle(key, bundle);
                    result[0] = (offset2 + bundleLen);
                    break;

                }
                default:
                    throw invalidInput;
            }
            // Every case leaves the next offset in result[0].
            offset2 = (Integer) result[0];
        }
        return new Object[]{offset2, this};
    }

    /**
     * Any failure during parsing returns null rather than throwing.
     */
    public static BinaryBundle parse(byte[] bytes) {
        BinaryBundle bundle = new BinaryBundle();
        try {
            int offset = 0;
            Object[] result = bundle.readShortValue(bytes, offset);
            offset = (Integer) result[0];
            int keyCount = (Integer) result[1];
            ArrayList<String> keysList = null;
            // a flagged count means a shared key table precedes the entries
            if (keyCount >= KEYMAP_FLAG) {
                // Only the low 14 bits are the table size, so 0x4003 means three keys; a set
                // 0x8000 bit is dropped as well.
                keyCount = keyCount & (KEYMAP_FLAG - 1);
                keysList = new ArrayList<String>();
                for (int i = 0; i < keyCount; i++) {
                    result = bundle.readStringValue(bytes, offset);
                    offset = (Integer) result[0];
                    String key = (String) result[1];
                    keysList.add(key);
                }
            }
            // Without a table, entry parsing restarts at 0 because the short just read is itself
            // the entry count.
            bundle.readEntries(bytes, keysList == null ? 0 : offset, keysList);
            return bundle;
        } catch (Exception e) {
            return null;
        }
    }
}
