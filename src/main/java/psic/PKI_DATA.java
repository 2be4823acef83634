/*
 * Wraps a byte array with a separate size that need not match the array's length. The size decides
 * emptiness, how many bytes equals and hashCode compare, and whether the string getters return "".
 * The String constructors also keep a UTF-8 copy, while value uses the platform default charset.
 */
package psic;

import java.io.UnsupportedEncodingException;

public class PKI_DATA {

	private int size;
	private byte[] value;
	private byte[] stringByteUtf8;

	public byte[] getStringByteUtf8() {
		return stringByteUtf8;
	}

	private byte[] tempBytes;

	public PKI_DATA() {
		size = 0;
		value = null;
	}

	/**
	 * size comes from len, not from the encoded byte count.
	 */
	public PKI_DATA(String str, int len) {
		size = len;
		value = str.getBytes();
		try {
			stringByteUtf8 = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public PKI_DATA(byte[] v) {
		size = v.length;
		value = v;
	}

	public PKI_DATA(byte[] v, int l) {
		size = l;
		value = v;
	}

	public PKI_DATA(String s) {
		try {
			stringByteUtf8 = s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tempBytes = s.getBytes();
		value = tempBytes;
		size = tempBytes.length;
	}

	/**
	 * Repeats the padding char len times; size is len, the char count.
	 */
	public PKI_DATA(char padding, int len) {
		String str = new String();
		for (int i = 0; i < len; i++) {
			str = str.concat((new Character(padding)).toString());
		}
		value = str.getBytes();
		size = len;
	}

	public int getSize() {
		return size;
	}

	public byte[] getValue() {
		return value;
	}

	/**
	 * Returns the value as a trimmed string, or an empty string if the size is 0.
	 */
	public String getValueString() {
		if (size == 0)
			return new String("");
		return (new String(value)).trim();
	}

	/**
	 * Decodes the whole array, not just size bytes, and does not trim.
	 */
	public String getValueStringOrg() {
		if (size == 0)
			return new String("");
		return (new String(value));
	}

	public void setSize(int s) {
		size = s;
	}

	public void setValue(byte[] v) {
		value = v;
	}

	public void setValue(byte v, int i) {
		value[i] = v;
	}

	/**
	 * Updates neither size nor the UTF-8 copy.
	 */
	public void setValueString(String str) {
		value = str.getBytes();
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// Two empty objects are equal whatever their arrays hold.
			if (this.isEmpty() && obj instanceof PKI_DATA) {
				return ((PKI_DATA) obj).isEmpty();
			} else if (obj instanceof PKI_DATA) {
				PKI_DATA comObj = (PKI_DATA) obj;
				if (this.getSize() != comObj.getSize()) {
					return false;
				}
				byte[] objComp = this.getValue();
				byte[] objCompHi = comObj.getValue();
				// Compares only the first size bytes. A null or shorter array throws, and the
				// catch returns false.
				for (int i = 0; i < this.getSize(); i++) {
					if (objComp[i] != objCompHi[i])
						return false;
				}
				return true;
			} else
				return false;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the same bytes equals compares, bounded by the array length, so equal objects
		// hash alike.
		int h = size;
		if (value != null) {
			for (int i = 0; i < size && i < value.length; i++)
				h = 31 * h + value[i];
		}
		return h;
	}

	public boolean isEmpty() {
		return size == 0;
	}
}
