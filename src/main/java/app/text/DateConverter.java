package app.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

@SuppressWarnings({"rawtypes", "unchecked"})
/**
 * Collection of static Date-related helper methods.
 * <pre>
 *   DateConverter.formatDate(new Date(), "yyyyMMddHHmmss");
 *   String dateTypes[] = new String[]{"MM/dd/yyyy", "MM/dd/yy"};
 *   Date parsedDate = DateConverter.parseDate("1/1/1999", dateTypes);
 * </pre>
 */
public class DateConverter {
	
	public static final String FORMAT_DATE_TIME  = StringDecoder2.decode("", 0, 19, 89);
	public static final String FORMAT_DATE       = StringDecoder2.decode("", 19, 24, 51);
	public static final String FORMAT_TIME       = StringDecoder2.decode("", 43, 26, 124);
	public static final String FORMAT_DATE_SLASH = StringDecoder2.decode("", 69, 19, 114);
	public static final String FORMAT_ISO        = StringDecoder2.decode("", 88, 21, 36);
	public static final String FORMAT_FULL       = StringDecoder2.decode("", 109, 20, 112);
	
	static {
		// Decoded but not used
		StringDecoder2.decode("", 129, 18, 74);
		StringDecoder2.decode("", 147, 24, 119);
	}
	
	/********************************************************************************
	 * FORMATS is an array of date formats that can be used to parse strings
	 * into Java date objects.
	 ********************************************************************************/
	public static final String FORMATS[] = new String[]{
		FORMAT_DATE,
		FORMAT_TIME,
		FORMAT_DATE_SLASH,
		FORMAT_ISO,
		FORMAT_DATE_TIME,
		StringDecoder2.decode("", 171, 29, 79),
		StringDecoder2.decode("", 200, 29, 18),
		StringDecoder2.decode("", 229, 27, 58),
		StringDecoder2.decode("", 256, 30, 51),
		StringDecoder2.decode("", 286, 19, 5),
		StringDecoder2.decode("", 305, 16, 108),
		StringDecoder2.decode("", 321, 29, 64),
		StringDecoder2.decode("", 350, 25, 84),
		StringDecoder2.decode("", 375, 13, 39),
		StringDecoder2.decode("", 388, 15, 90),
		StringDecoder2.decode("", 403, 17, 75),
		StringDecoder2.decode("", 420, 15, 122),
		StringDecoder2.decode("", 435, 16, 51),
		StringDecoder2.decode("", 451, 18, 61),
		StringDecoder2.decode("", 469, 18, 39),
		FORMAT_FULL,
		StringDecoder2.decode("", 487, 20, 13),
	};
	
	public Calendar calendar = null;
	public static Locale LOCALE = Locale.US;
	
	/********************************************************************************
	 * parseWithFormat: compares the passed format against the date string. If the
	 * date string parses correctly using the passed format, then a date object is
	 * returned. Otherwise, null is returned.
	 ********************************************************************************/
	public static Date parseWithFormat(String format, String dateStr, boolean byDefault){
		try{
			DateFormat dateFormat = new SimpleDateFormat(format, LOCALE);
			if (format.endsWith(StringDecoder2.decode("", 507, 3, 33))){
				dateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder2.decode("", 510, 3, 72)));
			}
			dateFormat.setLenient(!byDefault);
			return dateFormat.parse(dateStr);
		}catch(Exception e){}
		return null;
	}

	/********************************************************************************
	 * DateConverter: Constructor accepting no arguments. Uses the current date/time.
	 ********************************************************************************/
	public DateConverter(){
		this(new Date());
	}
	
	/********************************************************************************
	 * DateConverter: Constructor accepting a Date object.
	 ********************************************************************************/
	public DateConverter(Date date){
		calendar = Calendar.getInstance();
		calendar.setTime(date);
	}
	
	/********************************************************************************
	 * DateConverter: Constructor accepting a millisecond value.
	 ********************************************************************************/
	public DateConverter(long utcMillis){
		calendar = Calendar.getInstance();
		TimeZone localTimeZone = calendar.getTimeZone();
		calendar.setTimeZone(TimeZone.getTimeZone(IntFormatter3.decode(592, 3, 81)));
		calendar.setTime(new Date(utcMillis));
		calendar.setTimeZone(localTimeZone);	
	}
	
	public static Date pickDate(Vector possibleFormats, Vector possibleDates, String dateStr){
		if (possibleFormats.size() == 0){
			return null;
		}
		
		// Prefer the last matching format whose trimmed length fits the trimmed date string
		for(int i=possibleFormats.size()-1; i >= 0; i--){
			String possibleFormat = (String)possibleFormats.get(i);
			if (possibleFormat.endsWith(StringDecoder2.decode("", 513, 3, 23))){
				if (dateStr.endsWith("")){
					String cleanFormat = possibleFormat.substring(0, possibleFormat.length() - 3);
					String cleanDate   = dateStr.substring(0, dateStr.length() - 1);
					if (cleanFormat.length() == cleanDate.length()){
						return (Date)possibleDates.get(i);
					}
				}
			}
		}
		// Default to first match
		return (Date)possibleDates.get(0);
	}
	
	/********************************************************************************
	 * parseDate: Accepts a String-formatted date and returns the corresponding Date
	 *            object. The date formats to try are passed in via the
	 *            otherFormats array.
	 * @throws ChannelException when the date string cannot be converted to a date.
	 ********************************************************************************/
	public static Date parseDate(String dateStr, String otherFormats[]){
		try{
			Vector possibleFormats = new Vector();
			Vector possibleDates   = new Vector();
			for (int x=0; x < otherFormats.length; x++) {
				Date date = parseWithFormat(otherFormats[x], dateStr, false);
				if (date != null){
					possibleFormats.add(otherFormats[x]);
					possibleDates.add(date);
				}
			}
			Date date = pickDate(possibleFormats, possibleDates, dateStr);
			if (date != null){
				return date;
			}
		}catch(Exception e){}
		throw new ChannelException(null, 202, StringDecoder2.decode("", 516, 36, 100));
	}
	/********************************************************************************
	 * formatDate: Accepts a Date object, and returns a formatted string of that date. 
	 *             The format tells the formatter how to present the datetime.
	 * @throws ChannelException if the date cannot be formatted.
	 ********************************************************************************/
	public static String formatDate(Date date, String format){
		try{
			SimpleDateFormat f = new SimpleDateFormat(format, LOCALE);
			return f.format(date);
		}catch(Exception e){
			throw new ChannelException(null, 202, StringDecoder2.decode("", 552, 40, 78));
		}
	}

	/********************************************************************************
	 * format: Formats the date associated with this DateConverter in a fixed
	 *         time zone.
	 ********************************************************************************/
	public String format(String format){
		Calendar utcCal = (Calendar)calendar.clone();
		utcCal.setTime(calendar.getTime());
		utcCal.setTimeZone(TimeZone.getTimeZone(StringDecoder2.decode("", 598, 3, 15)));
		SimpleDateFormat dateFormater = new SimpleDateFormat(format, LOCALE);
		dateFormater.setTimeZone(TimeZone.getTimeZone(StringDecoder2.decode("", 601, 3, 121)));
		return dateFormater.format(utcCal.getTime());
	}
	
	/********************************************************************************
	 * toString: Returns the standard string formatted date. Current date if none is
	 *           specified in the constructor.
	 ********************************************************************************/
	@Override
	public String toString(){
		return formatDate(calendar.getTime(), FORMAT_DATE_TIME);
	}
}
