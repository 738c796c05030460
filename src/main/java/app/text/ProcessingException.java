/*
 * A checked exception that carries only a message.
 */
package app.text;

public class ProcessingException extends Exception
{
    public ProcessingException(String message)
    {
        super(message);
    }
}
