/*
 * Saves and restores an ETPage as XML: write walks page, group, device and key in list order with
 * XmlSerializer, emitting one nested element per object, and read parses the file back with SAX
 * into a fresh page. Both directions also carry the shared ETGlobal.mTgInfo, written as ETPage
 * attributes and copied back into it while parsing. load and save set m_xml_file, which read and
 * write then use, so read called on its own needs a file set by an earlier call.
 */
package et.song.etclass;

import android.util.Xml;

import et.song.global.ETGlobal;
import et.song.remote.instance.DVD;
import et.song.remote.instance.FANS;
import et.song.remote.instance.PJT;
import et.song.remote.instance.STB;
import et.song.remote.instance.TV;
import et.song.tool.ETTool;
import et.song.value.GlobalValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class ETXML
{
	/**
	 * Target file for read and write; null until load or save sets it.
	 */
	File m_xml_file = null;
	
	public void load(String _file,ETPage page) throws Exception
	{
		m_xml_file = new File(_file);
		
		if(m_xml_file.exists())
		{
			// Cleared once the file has parsed, so if read throws, the page stays as it was.
			List<ETGroup> list = read().GetGroupList();	
			page.GetGroupList().clear();
			
			// Both the handler and AddGroup insert at the front, so order comes back as saved:
			// file groups A, B, C parse to [C, B, A], and re-adding them here gives [A, B, C].
			for(ETGroup g:list)
			{
				page.AddGroup(g);
			}
		}
	}
		
	public void save(String _file,ETPage _page) throws Exception
	{		
		m_xml_file = new File(_file);
		
		if(!m_xml_file.exists())
		{
			m_xml_file.createNewFile();
		}
		
		write(_page);
	}
	
	private void write(ETPage _page) throws Exception
	{		
	    // Written to a file beside m_xml_file and renamed over it once whole, so each save replaces
	    // all earlier content, and a save that fails leaves it as it was.
	    File tmp = new File(m_xml_file.getPath() + ".tmp");
	    FileOutputStream out = new FileOutputStream(tmp);
		try
		{
		
			XmlSerializer serializer = Xml.newSerializer();
		
			serializer.setOutput(out,"UTF-8");
			serializer.startDocument(null, true);
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);   
			serializer.startTag(null, "ETPage"); 
			// Connection details come from the global ETGlobal.mTgInfo, not from the page, and the
			// parser writes them back there.
			serializer.attribute(null, "name", Integer.toString(ETGlobal.mTgInfo.GetName()));
			serializer.attribute(null, "addr", ETGlobal.mTgInfo.GetAddr());
			serializer.attribute(null, "ip", ETGlobal.mTgInfo.GetIp());
			serializer.attribute(null, "port", Integer.toString(ETGlobal.mTgInfo.GetPort()));
		
			List<ETGroup> gl = _page.GetGroupList();
			for(ETGroup g:gl)
			{
				serializer.startTag(null, "ETGroup");
				serializer.attribute(null, "name", g.GetGroupName());
				serializer.attribute(null, "type", Integer.toString(g.GetGroupType()));
				serializer.attribute(null, "res", Integer.toString(g.GetGroupRes()));
			
				List<ETDevice> dl = g.GetDeviceList();
				for(ETDevice d:dl)
				{
					serializer.startTag(null, "ETDevice");
					serializer.attribute(null, "name", d.GetDeviceName());
					serializer.attribute(null, "type", Integer.toString(d.GetDeviceType()));
					serializer.attribute(null, "state", Integer.toString(d.GetDeviceState()));
					serializer.attribute(null, "res", Integer.toString(d.GetDeviceRes()));
					serializer.attribute(null, "brandindex", Integer.toString(d.GetBrandIndex()));
					serializer.attribute(null, "brandpos", Integer.toString(d.GetBrandPos()));			
				
					List<ETKey> kl = d.getKeyList();
					for(ETKey k:kl)
					{
						serializer.startTag(null, "ETKey");
						serializer.attribute(null, "id", Long.toString(k.GetKeyId()));
						// Only one of res or name is written, chosen by isImage, and the isimage
						// attribute lets the reader pick the same one.
						if(k.isImage())
						{
							serializer.attribute(null, "res", Integer.toString(k.GetKeyRes()));				
						}
						else
						{
							if(k.GetKeyName() == null)
							{
								// A missing name is stored as the four-letter text null.
								serializer.attribute(null, "name", "null");
							}						
							else
							{
								serializer.attribute(null, "name", k.GetKeyName());
							}						
						}
					
						serializer.attribute(null, "x",Float.toString(k.GetX()));
						serializer.attribute(null, "y", Float.toString(k.GetY()));
						// Keys without a value get a one-byte placeholder, the hex form of the
						// first byte of the string "0", so every ETKey element carries a value
						// attribute.
						if(k.GetKeyValue() == null)
						{
							byte[] bytes = new byte[1];
							bytes[0] = "0".getBytes()[0];
							serializer.attribute(null,"value",ETTool.BytesToHexString(bytes));
						}
						else
						{
							serializer.attribute(null,"value",ETTool.BytesToHexString(k.GetKeyValue()));
						}	
						serializer.attribute(null,"key",Integer.toString(k.GetKey()));
						serializer.attribute(null,"row",Integer.toString(k.GetRow()));
						serializer.attribute(null,"col",Integer.toString(k.GetCol()));
						// Attribute order does not matter to the SAX reader, which looks each
						// attribute up by name.
						serializer.attribute(null, "isimage", Boolean.toString(k.isImage()));
						serializer.endTag(null, "ETKey");					
					}						
					serializer.endTag(null, "ETDevice");
				}			
				serializer.endTag(null, "ETGroup");
			}
		
			serializer.endTag(null, "ETPage");
			serializer.endDocument();
		
			serializer.flush();
		    out.flush();
		}
		finally
		{
			out.close();
		}
		if(!tmp.renameTo(m_xml_file))
		{
			throw new IOException("cannot replace " + m_xml_file);
		}
	}
	
	public ETPage read() throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler matches elements by localName, which only a namespace-aware parser fills in.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		ETHandler handler = new ETHandler();
	    // The stream is closed in finally, so a parse error does not leave the file open; the
	    // error still reaches the caller.
	    FileInputStream fis = new FileInputStream(m_xml_file);
	    try
	    {
	    	parser.parse(fis, handler); 
	    }
	    finally
	    {
	    	fis.close();
	    }
		// The page returned is the one made in startDocument, with its groups reversed from file
		// order as load expects.
		return handler.GetPage();
	}
    
	/**
	 * SAX callbacks that rebuild the tree, keeping one current object per level: the latest page,
	 * group, device and key. Children are attached on their end tags, so the file must nest keys
	 * in devices, devices in groups and groups in the page, or attaching hits a null or wrong
	 * parent.
	 */
	private class ETHandler extends DefaultHandler 
	{
		private ETPage mPage;
		private ETKey mKey;
		private ETDevice mDevice;
		private ETGroup mGroup;
		
		private StringBuilder builder;
		
	    public ETPage GetPage()
	    {
	    	return mPage;
	    }
	    
		//当解析到文档时执行此方法
		@Override 
		public void startDocument() throws SAXException 
		{
		    super.startDocument();
		    mPage = new ETPage();
		    builder = new StringBuilder();
		}
		//当解析到开始标签时执行此方法
		@Override 
		public void startElement(String uri, String localName, 
		    String qName, Attributes attributes) throws SAXException 
		{
		    super.startElement(uri, localName, qName, attributes);
		    
		    if(localName.equals("ETPage"))
		    {
		    	// Integer.parseInt throws NumberFormatException on a missing or non-numeric
		    	// attribute, which aborts the whole parse.
		    	int name = Integer.parseInt(attributes.getValue("name"));
		    	String addr = attributes.getValue("addr");
		    	String ip = attributes.getValue("ip");
		    	int port = Integer.parseInt(attributes.getValue("port"));
		    	// Parsing changes the shared connection info at once, before the rest of the file
		    	// is known to parse.
		    	ETGlobal.mTgInfo.SetName(name);
		    	ETGlobal.mTgInfo.SetAddr(addr);
		    	ETGlobal.mTgInfo.SetIp(ip);
		    	ETGlobal.mTgInfo.SetPort(port);
		    }
		    else if(localName.equals("ETGroup"))
		    {
		    	mGroup = new ETGroup();
		    	
		    	String name = attributes.getValue("name");
		    	int type = Integer.parseInt(attributes.getValue("type"));
		    	int res = Integer.parseInt(attributes.getValue("res"));
		    	
		    	mGroup.SetGroupName(name);
		    	mGroup.SetGroupType(type);
		    	mGroup.SetGroupRes(res);
		    }
		    else if(localName.equals("ETDevice"))
		    {
		    	String name = attributes.getValue("name");
		    	int type = Integer.parseInt(attributes.getValue("type"));
		    	int res = Integer.parseInt(attributes.getValue("res"));
		    	int state = Integer.parseInt(attributes.getValue("state"));
		    	int brandindex = Integer.parseInt(attributes.getValue("brandindex"));
		    	int brandpos = Integer.parseInt(attributes.getValue("brandpos"));
		    	
		    	// The stored type picks the device subclass: TV, STB, DVD, FANS and PJT get an
		    	// ETIRDevice over the matching remote, AIR gets an ETAirDevice, and any other
		    	// number a plain ETDevice.
		    	switch(type)
		    	{
		    	case GlobalValue.ETDEVICE_TYPE_TV:
		    		mDevice = new ETIRDevice(new TV());
		    		break;
		    	case GlobalValue.ETDEVICE_TYPE_STB:
		    		mDevice = new ETIRDevice(new STB());
		    		break;
		    	case GlobalValue.ETDEVICE_TYPE_DVD:
		    		mDevice = new ETIRDevice(new DVD());
		    		break;
		    	case GlobalValue.ETDEVICE_TYPE_FANS:
		    		mDevice = new ETIRDevice(new FANS());
		    		break;
		    	case GlobalValue.ETDEVICE_TYPE_PJT:
		    		mDevice = new ETIRDevice(new PJT());
		    		break;
		    	case GlobalValue.ETDEVICE_TYPE_AIR:
		    		mDevice = new ETAirDevice();
		    		break;
		    	default:
		    		mDevice = new ETDevice();
		    		break;
		    	}
		    	
		    	mDevice.SetDeviceName(name);
		    	mDevice.SetDeviceType(type);
		    	mDevice.SetDeviceRes(res);
		    	mDevice.SetDeviceState(state);
		    	mDevice.SetBrandIndex(brandindex);
		    	mDevice.SetBrandPos(brandpos);	    	
		    }
		    else if(localName.equals("ETKey"))
		    {
		    	mKey = new ETKey();
		    	
		    	long id = Long.parseLong(attributes.getValue("id"));
		    	float x = Float.parseFloat(attributes.getValue("x"));
		    	float y = Float.parseFloat(attributes.getValue("y"));
		    	byte[] value = null;
				// A bad value string is only logged; the key is still built with a null value and
				// parsing goes on.
				try 
				{
					value = ETTool.HexStringToBytes(attributes.getValue("value"));
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
		    	int key = Integer.parseInt(attributes.getValue("key"));
		    	int col = Integer.parseInt(attributes.getValue("col"));
		    	int row = Integer.parseInt(attributes.getValue("row"));
		    	boolean isimage = Boolean.parseBoolean(attributes.getValue("isimage"));
		    	
		    	mKey.SetCol(col);
		    	mKey.SetKey(key);
		    	mKey.SetKeyId(id);
		    	// isimage decides which label attribute is read, matching what write emitted;
		    	// Boolean.parseBoolean gives false for a missing attribute.
		    	if(isimage)
		    	{
		    		int res = Integer.parseInt(attributes.getValue("res"));
		    		mKey.SetKeyRes(res);
		    	}
		    	else
		    	{
			    	String name =  attributes.getValue("name"); 
			    	mKey.SetKeyName(name);
		    	}
		    	mKey.SetKeyValue(value);		    	
		    	mKey.SetPos(x,y);
		    	mKey.SetRow(row);
		    }
		    
		    builder.setLength(0);
		}
	
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException 
		{
		    super.characters(ch, start, length);
		    builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException 
		{
		    super.endElement(uri, localName, qName);
		    // Each object is attached when its own end tag closes, to the most recently started
		    // parent, so nesting in the file decides ownership.
		    if(localName.equals("ETKey"))
		    {
		    	mDevice.AddKey(mKey);
		    }
		    else if(localName.equals("ETDevice"))
		    {
		    	mGroup.AddDevice(mDevice);
		    }
		    else if(localName.equals("ETGroup"))
		    {
		    	// Groups land at the front of the page, reversing file order.
		    	mPage.AddGroup(mGroup);
		    }
		}	
	}
}
