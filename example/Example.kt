// Does the editor's part: a file's tree in a dialect, or the JavaScript in an HTML page.
import com.intellij.platform.syntax.parser.*
import fleet.com.intellij.html.syntax.lexer.BaseHtmlLexer
import fleet.com.intellij.lang.javascript.syntax.*

fun tree(text: String, parser: JSParser = JSParser()) =
  SyntaxTreeBuilder(JavaScriptSyntaxDefinition.lex(text)).also { parser.parse(it, JSElementTypes["FILE"]) }.prepareProduction()

/**
 * The first word is html or the name of a JSBlockStatements field; html prints each embedded range
 * with its element type and language id, and any other word prints the parsed tree of the file.
 */
fun main(args: Array<String>) {
  if (args.size < 2) return println("usage: html|JS|ES6|JSX|TS|TSX|FLOW FILE")
  val text = java.io.File(args[1]).readText()
  // getField reads the public field of that name by reflection, so an unknown word throws
  // NoSuchFieldException.
  if (args[0] != "html") return println(tree(text, JSParser((JSBlockStatements::class.java.getField(args[0]).get(null) as JSBlockStatements).blockParserFactory)))
  for ((range, type) in BaseHtmlLexer(true, listOf(JSHtmlEmbeddedContentSupport), JSScriptContentProvider).embeddedRanges(text)) println("$range $type ${JSEmbeddedTokenTypesProvider.language.id}")
}
