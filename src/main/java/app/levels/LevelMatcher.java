package app.levels;

import app.logging2.Header;

/**
 * Tells for each of the levels 0, 10, 20, 30 and 40 whether it is enabled.
 */
public interface LevelMatcher
{
	/**
	 * Is the level of the given header enabled?
	 *
	 * @return the answer of the check that belongs to the header's level
	 * @throws IllegalArgumentException when the level is none of 0, 10, 20, 30 or 40
	 */
	default boolean matches( Header header )
	{
		// Only these five exact values are handled; any other level, such as 5 or 50, reaches the
		// default and throws.
		switch( header.getLevel() )
		{
			case 0:
			{
				return isLevelZero();
			}
			case 10:
			{
				return isLevelTen();
			}
			case 20:
			{
				return isLevelTwenty();
			}
			case 30:
			{
				return isLevelThirty();
			}
			case 40:
			{
				return isLevelForty();
			}
			default:
			{
				// The message shows the whole header, not just its level.
				throw new IllegalArgumentException( "Level [" + header + "] not recognized." );
			}
		}
	}

	boolean isLevelZero();
	boolean isLevelTen();
	boolean isLevelTwenty();
	boolean isLevelThirty();
	boolean isLevelForty();
}
