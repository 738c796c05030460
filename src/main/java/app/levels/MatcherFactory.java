package app.levels;

/**
 * Creates the {@link LevelMatcher} for the given name.
 */
public interface MatcherFactory
{
	/**
	 * Turns a level name into the matcher used to check headers.
	 */
	LevelMatcher createMatcher( String level );
}
