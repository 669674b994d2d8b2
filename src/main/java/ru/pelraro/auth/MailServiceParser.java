/*
 * Reads an XML resource and turns the name attribute of each "service" element into a
 * MailServiceResources constant, returning them in document order. On a parse or read error the
 * stack trace is printed and the constants collected so far are returned.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MailServiceParser {
	private Context context;
	public MailServiceParser(Context context) { this.context = context; }
	public List<EmailServiceResources.MailServiceResources> parseServices(int id) {
		List<EmailServiceResources.MailServiceResources> res = new ArrayList<EmailServiceResources.MailServiceResources>();
		XmlResourceParser parser = context.getResources().getXml(id);
		try { 
			while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if(parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("service")) {
					// A name matching no constant, or a missing name, makes valueOf throw, and
					// this is not caught by the handlers below.
					res.add(EmailServiceResources.MailServiceResources.valueOf(parser.getAttributeValue(null, "name"))); 
				}
				parser.next();
			}
		} catch (XmlPullParserException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		parser.close();
		return res;		
	}
}
