/*
 * Compiles the expression stored under Keys.PATTERN once, at construction, and returns the first
 * substring of a given text that matches it, or null when nothing matches.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class PatternMatcher {
  public final Pattern pattern;

  public PatternMatcher() {
    Pattern pattern;

    try {
      pattern = Pattern.compile(In.instance.source.get(Keys.PATTERN));
    }
    catch (PatternSyntaxException ignored) {
      // An invalid configured expression disables matching.
      pattern = null;
    }

    this.pattern = pattern;
  }

  public String findMatch(String text) {
    Pattern pattern = this.pattern;

    if (pattern == null || text == null) {
      return null;
    }

    Matcher matcher = pattern.matcher(text);

    // find looks for any occurrence rather than requiring the whole text to match, so pattern
    // "\\d+" on "ab12c34" yields "12".
    if (matcher.find()) {
      return matcher.group();
    }

    return null;
  }
}
