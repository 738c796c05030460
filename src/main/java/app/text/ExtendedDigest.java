package app.text;

public class ExtendedDigest extends BaseDigest
{
}
