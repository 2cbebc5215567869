/*
 * Wraps one regex match over an input and finds the next match by searching again from this
 * match's end.
 */
package unnamed

import java.util.regex.Matcher

class RegexMatchResult(
    private val matcher: Matcher,
    private val input: CharSequence
) : o68 {

    override fun a(): u58 = v58.b(matcher.start(), matcher.end())

    override fun next(): o68? {

        // An empty match moves ahead one character so it is not found again: a match at 3..3
        // resumes at 4.
        val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        if (nextIndex > input.length) return null

        val nextMatch = matcher.pattern().matcher(input)
        if (!nextMatch.find(nextIndex)) return null

        return RegexMatchResult(nextMatch, input)
    }

}
