/*
 * Holds an error code and message as final strings for DialogDefaults, either given directly or
 * taken from a CodedException.
 */
package app.text;

import kc.DialogDefaults;

public class ErrorDetail implements DialogDefaults
{
  public final String code;
  public final String message;

  public ErrorDetail(CodedException e)
  {
    // String concatenation turns the exception's code into its text form.
    this.code = e.code() + "";
    this.message = e.getMessage();
  }

  public ErrorDetail(String code, String message)
  {
    this.code = code;
    this.message = message;
  }
  
  @Override
  public String getErrorCode()
  {
    return code;
  }
  
  @Override
  public String getErrorMessage()
  {
    return message;
  }
}
