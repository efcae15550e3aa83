/*
 * Fetches an XML reply with the stored URL, parameters and method through HttpClientManager and
 * streams it into this handler with SAX; subclasses set result from their callbacks, and
 * parseServerXml returns it after parsing.
 */
package com.net.xml;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.net.http.HttpClientManager;

/**
 * SAX handler over an XML reply from the server; subclasses fill result from their callbacks.
 */
public class BaseXmlNetHandler<Result> extends DefaultHandler {

	protected Result result;

	private String url;
	private ArrayList<BasicNameValuePair> params;
	private int method;

	public BaseXmlNetHandler(String url, ArrayList<BasicNameValuePair> params, int method) {
		this.url = url;
		this.params = params;
		this.method = method;
	}

	/**
	 * The stream is closed in finally even when parsing throws; result stays as the callbacks left
	 * it, null if none set it.
	 */
	public Result parseServerXml() throws Exception {
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		xmlReader.setContentHandler(this);
		InputStream inputStream = HttpClientManager.getInstance().openStream(url, params, method);
		try {
			xmlReader.parse(new InputSource(inputStream));
		} finally {
			inputStream.close();
		}
		return result;
	}
}
