package app.text;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Algorithm parameter spec carrying a mode value.
 */
public class ModeParameterSpec implements AlgorithmParameterSpec, java.io.Serializable
{
	public int mode;

	/**
	 * @param mode one of 3, 4, 5 or 6
	 * @throws ErrorCodeException if the mode is not one of these
	 */
	public ModeParameterSpec(int mode)
	{
		if(mode == 3 || mode == 4 ||
				mode == 5 || mode == 6)
		{
			this.mode = mode;
		}
		else throw new ErrorCodeException(280, StringTable.lookup(20981, 24, 6));
	}
}
