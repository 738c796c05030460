/*
 * Plain holder of four name strings.
 */
package app.text;

public class NameInfo
{
	public String name;
	public String label;
	public String suffix;
	public String fallback;

	public NameInfo()
	{
		// Uses empty strings rather than null for all four fields.
		name = "";
		label = "";
		suffix = "";
		fallback = "";
	}

	/**
	 * A single string serves as both name and fallback, with label and suffix left empty.
	 */
	public NameInfo(String fallbackAndName)
	{
		this.name = fallbackAndName;
		this.label = "";
		this.suffix = "";
		this.fallback = fallbackAndName;
	}

	public NameInfo(String label, String name, String suffix, String fallback)
	{
		this.name = name;
		this.label = label;
		this.suffix = suffix;
		this.fallback = fallback;
	}
}
