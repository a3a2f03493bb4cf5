/*
 * Runs text through the lexer, parser and tree builder, comparing the printed trees, and checks
 * which HTML text is embedded as JavaScript.
 */
import com.intellij.platform.syntax.LazyParsingContext
import com.intellij.platform.syntax.parser.*
import fleet.com.intellij.html.syntax.lexer.BaseHtmlLexer
import fleet.com.intellij.lang.javascript.syntax.*
import org.junit.Assert.*
import org.junit.Test

class JobsTest {
  @Test
  fun parsesFiles() {
    // * binds tighter than +, and the default parser reads <p/> as a JSX element.
    assertEquals("FILE(EXPRESSION_STATEMENT(BINARY_EXPRESSION(LITERAL_EXPRESSION(1) + BINARY_EXPRESSION(REFERENCE_EXPRESSION(a) * JSX_ELEMENT(< p / >)))))", tree("1 + a * <p/>"))
    // With the TS factory the type ends before =, and <p/> gives an error instead of JSX.
    assertTrue("TYPE(A < B < C >>) = ERROR" in tree("let m: A<B<C>> = <p/>", JSParser(JSBlockStatements.TS.blockParserFactory)))
  }

  @Test
  fun reparsesLazyBodies() {
    val tree = tree("async function* f() { await yield } function g() { await yield x = {a.b} }")
    // await and yield are operators only in the async generator f; in g they stay references.
    assertTrue("(AWAIT_EXPRESSION(await YIELD_EXPRESSION(yield)))" in tree && "(REFERENCE_EXPRESSION(await)) EXPRESSION_STATEMENT(REFERENCE_EXPRESSION(yield))" in tree)
    for (body in listOf("{ a(); }", "{ {")) {
      val builder = SyntaxTreeBuilder(JavaScriptSyntaxDefinition.lex(body))
      // Balanced braces allow incremental reparsing; { { does not.
      assertEquals(body.endsWith("}"), JSBlockStatements.JS.NORMAL.lazyParser!!.canBeReparsedIncrementally(LazyParsingContext(builder, builder.tokens, null)))
    }
  }

  @Test
  fun embedsHandlersAndScripts() {
    val html = "<div onclick='a' on='b' on:click='c' onload='d' onClick='g'><body onload='e'><script>f</script>"
    for (caseInsensitive in listOf(true, false)) {
      val embedded = BaseHtmlLexer(caseInsensitive, listOf(JSHtmlEmbeddedContentSupport), JSScriptContentProvider).embeddedRanges(html)
      // Case-insensitive matching adds onClick; on, on:click and div's onload are never embedded.
      assertEquals((if (caseInsensitive) "agef" else "aef").map { "$it" to JSElementTypes.EMBEDDED_CONTENT }, embedded.map { html.substring(it.first) to it.second })
    }
  }
}
