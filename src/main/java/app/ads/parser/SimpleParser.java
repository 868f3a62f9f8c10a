/*
 * Abstract ResponseParser subtype that declares no members of its own.
 */
package app.ads.parser;

public abstract class SimpleParser extends ResponseParser {
}
