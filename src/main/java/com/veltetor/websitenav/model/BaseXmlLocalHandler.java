/*
 * Parses an XML file from the app's assets with SAX, using this handler as its own content
 * handler, and returns whatever the SAX callbacks left in result.
 */
package com.veltetor.websitenav.model;

import android.content.Context;

import com.veltetor.utils.LogUtils;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class BaseXmlLocalHandler<Result> extends DefaultHandler {

	protected String tag = "BaseXmlHandler";

	/**
	 * Returned as-is by parseServerXml; nothing here assigns it, so it stays null unless handler
	 * callbacks set it during parsing.
	 */
	protected Result result;

	Context context;
	private String fileName;

	public BaseXmlLocalHandler(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	/**
	 * Each call opens the asset again and parses from its start; any failure, including a missing
	 * file, comes out wrapped in a new checked Exception.
	 */
	public Result parseServerXml() throws Exception {
		try {
			// 取得XMLReader对象
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser()
					.getXMLReader();

			// 设置内容
			xmlReader.setContentHandler(this);

			InputStream inputStream = context.getAssets().open(fileName);
			if (inputStream == null) {
				LogUtils.error(tag, "inputStream == null");
				throw new RuntimeException();
			}
			xmlReader.parse(new InputSource(inputStream));
		} catch (Exception e) {
			throw new Exception(e);
		}

		return result;
	}
}
