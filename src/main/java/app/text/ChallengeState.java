/*
 * Groups a command handler and two byte builders, each created new for every instance.
 */
package app.text;

public class ChallengeState {

  public CommandHandler commandHandler = new CommandHandler();
  public ByteBuilder secondaryData = new ByteBuilder();
  public ByteBuilder tertiaryData = new ByteBuilder();

}
