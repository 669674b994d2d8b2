/*
 * A query name–value pair that also carries an index, so pairs sharing a name can be told apart
 * and ordered; equality, hashing and ordering use name and index only and ignore the value.
 */
package ru.pelraro.network;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamNameValuePair extends BasicNameValuePair implements Comparable<NameValuePair> {
	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	private int mIndex;
	
	public ParamNameValuePair(String name, String value, int index) {
		this(name, value);
		mIndex = index;
	}
	
	public ParamNameValuePair(String name, String value) {
		super(name, value);
	}

	@Override
	public boolean equals(final Object object) {
		boolean equals = false;
		
		if (object == null ) {
			equals = false;
		} else if (this == object) {
			equals = true;
		} else if (object instanceof NameValuePair) {
			final NameValuePair that = (NameValuePair)object;
			if (this.getName().equals(that.getName())) {
				// A matching name is not enough: the other object must also be a
				// ParamNameValuePair with the same index, so a plain BasicNameValuePair never
				// equals this one.
				equals = that instanceof ParamNameValuePair && this.mIndex == ((ParamNameValuePair)that).getIndex();
			}
		}
		
		return equals;
	}

	@Override
	public int hashCode() {
		return getName().hashCode()*31 + mIndex;
	}
	
	@Override
	public String toString() {
		return getName() + "=" + getValue();
	}

	@Override
	public int compareTo(NameValuePair another) {
		int ret  = getName().compareTo(another.getName());
		
		if (ret == 0 && another instanceof ParamNameValuePair) {
			ParamNameValuePair anotherP = (ParamNameValuePair)another;
			// Same names order by index, e.g. indexes 2 and 5 give -3; against a plain
			// NameValuePair with the same name the result stays 0.
			ret = mIndex - anotherP.getIndex();
		}
		
		return ret;
	}

	public int getIndex() {
		return mIndex;
	}
}
