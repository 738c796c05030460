/*
 * Unchecked argument exception whose message is wrapped between two generated text pieces.
 */
package app.text;

public class InvalidInputException2 extends IllegalArgumentException {
  public InvalidInputException2(final String message) {
    super(IntFormatter3.joinThreeIntsCopy(0, 10, 25) + message + IntFormatter3.joinThreeIntsCopy(10, 16, 22));
  }
}
