/*
 * Turns a JSON string into seven contact fields, each shortened by truncate. Keys missing from the
 * JSON are read with "" as the fallback. The email loses a leading "mailto:". Input that is not
 * valid JSON is logged at debug level and yields a contact whose fields are all null.
 */
package ru.pelraro.logic.content;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;

@LogConfig(logLevel=Level.D, logTag="MailFooter")
public class MetaContact
{
  private static final Log LOG = Log.getLog(MetaContact.class);
  private String about;
  private String address;
  private String email;
  private String faxNumber;
  private String name;
  private String telephone;
  private String url;

  public static MetaContact parse(String source)
  {
    MetaContact contact = new MetaContact();
    JSONObject json;
    try
    {
      json = new JSONObject(source);
    }
    catch (JSONException exception)
    {
      LOG.d("error, when parsing contact", exception);
      // Returns before any field is set, so every getter of this contact gives null, not "".
      return contact;
    }
    contact.telephone = truncate(JsonUtils.getString(json, "telephone", ""));
    contact.about = truncate(JsonUtils.getString(json, "about", ""));
    contact.faxNumber = truncate(JsonUtils.getString(json, "faxNumber", ""));
    contact.address = truncate(JsonUtils.getString(json, "address", ""));
    contact.url = truncate(JsonUtils.getString(json, "url", ""));
    contact.name = truncate(JsonUtils.getString(json, "name", ""));
    contact.email = truncate(JsonUtils.getString(json, "email", ""));
    if (contact.email.startsWith("mailto:"))
    {
      String email = contact.email;
      contact.email = email.substring(7, email.length());
    }
    return contact;
  }

  private static String truncate(String value)
  {
    // Values shorter than 100 characters are kept as they are. A value of 100 or more characters
    // becomes its first 100 characters plus "...", 103 in total.
    if (value.length() < 100)
      return value;
    return value.substring(0, 100) + "...";
  }

  public String getAbout()
  {
    return this.about;
  }

  public String getEmail()
  {
    return this.email;
  }

  public String getName()
  {
    return this.name;
  }

  /**
   * The telephone under the name the letter screen reads it.
   */
  public String getPhone()
  {
    return getTelephone();
  }

  public String getTelephone()
  {
    return this.telephone;
  }
}
