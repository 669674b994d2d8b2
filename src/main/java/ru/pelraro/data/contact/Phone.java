/*
 * Maps one phone number of a contact to a row of the contact_phone table through ORMLite
 * annotations, and gives Android content-provider constants: column names, a projection map and a
 * directory MIME type built from the provider authority. Instances compare by type and by a lazily
 * cached form of the number that keeps only plus signs and digits.
 */
package ru.pelraro.data.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = Phone.TABLE_NAME)
public class Phone implements Serializable
{
	public static final String TABLE_NAME = "contact_phone";
	public static final String URI_PART = "contact_phones";
	public static final String COL_NAME_CONTACT = "contact";
	public static final String COL_NAME_PHONE_NUMBER = "phone_number";
	public static final String COL_NAME_TYPE = "type";

	private static final long serialVersionUID = -3622411584336898623L;

	/**
	 * Each exposed column, including the generated "_id", maps to itself, so projections pass
	 * column names through unchanged.
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static
	{
		PROJECTION_MAP.put(COL_NAME_CONTACT, COL_NAME_CONTACT);
		PROJECTION_MAP.put(COL_NAME_PHONE_NUMBER, COL_NAME_PHONE_NUMBER);
		PROJECTION_MAP.put(COL_NAME_TYPE, COL_NAME_TYPE);
		PROJECTION_MAP.put("_id", "_id");
	}

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ContactsProvider.CONTACTS_AUTHORITY
			+ "." + TABLE_NAME;

	@DatabaseField(foreign = true, columnName = Phone.COL_NAME_CONTACT)
	private Contact  mContact;
	@DatabaseField(columnName = Phone.COL_NAME_TYPE, dataType = DataType.INTEGER)
	private int      mType;
	@DatabaseField(columnName = Phone.COL_NAME_PHONE_NUMBER)
	private String   mPhoneNumber;

	@DatabaseField(generatedId = true, columnName = "_id")
	private long     mId;
	/**
	 * Has no database annotation, so it is never stored and is filled on the first
	 * getNormalizedPhone call.
	 */
	private String   mNormalized;

	public Phone()
	{
	}

	public Phone(Contact contact, int type, String phoneNumber)
	{
		mContact = contact;
		mType = type;
		mPhoneNumber = phoneNumber;
	}

	public Contact getContact()
	{
		return mContact;
	}

	public int getType()
	{
		return mType;
	}

	public String getPhoneNumber()
	{
		return mPhoneNumber;
	}

	/**
	 * For example, "+7 (912) 345-67" gives "+791234567", and a null number gives "", so equals and
	 * hashCode never see null.
	 */
	public String getNormalizedPhone()
	{
		if(mNormalized == null)
		{
			String source = getNullSafeString(mPhoneNumber);
			// allow only + and digits
			mNormalized = source.replaceAll("[^+0-9]", "");
		}
		return mNormalized;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}
		Phone phone = (Phone)o;
		if(mType != phone.mType)
		{
			return false;
		}
		// The contact and id are ignored, so "8-800" and "8 800" of the same type are equal.
		if(getNormalizedPhone().equals(phone.getNormalizedPhone()) == false)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		int result = mType;
		// Uses the same two fields as equals, keeping hashing consistent with equality.
		result = 31 * result + getNormalizedPhone().hashCode();
		return result;
	}

	private String getNullSafeString(String arg)
	{
		return ( arg == null ? "" : arg );
	}
}
