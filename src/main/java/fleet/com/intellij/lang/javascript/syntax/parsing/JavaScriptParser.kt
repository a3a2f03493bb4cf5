/*
 * Recursive-descent parser over a SyntaxTreeBuilder: statements are chosen by their first token,
 * expressions by precedence climbing, and each function body is skipped whole into one node that
 * blockStatements types from the async and generator flags. Subclasses hook in through primary and
 * typeAnnotation.
 */
package fleet.com.intellij.lang.javascript.syntax.parsing

import com.intellij.platform.syntax.SyntaxElementType
import com.intellij.platform.syntax.parser.SyntaxTreeBuilder
import fleet.com.intellij.lang.javascript.syntax.*

private val PRECEDENCE = "?? ||,&&,|,^,&,== != === !==,< > <= >= instanceof in,<< >>,+ -,* / %".split(",")
  .flatMapIndexed { level, operators -> operators.split(" ").map { it to level + 1 } }.toMap()
private val PREFIXES = "! ~ + - ++ -- typeof new".split(" ")

// the first six have a statement as body
private val KEYWORDS = "if for while do switch try return throw break continue case default".split(" ")

open class JavaScriptParser(val dialect: JSLanguageDialect, val builder: SyntaxTreeBuilder, val blockStatements: JSBlockStatements = JSBlockStatements.JS) {
  // await is an operator only while isAsyncContext is set, and yield only while isGeneratorContext
  // is; otherwise both parse as names.
  var isAsyncContext = false
  var isGeneratorContext = false
  val statementParser get() = this
  val text get() = builder.tokenText

  fun at(tokenText: String) = text == tokenText

  fun advance() = builder.advanceLexer()

  fun eat(tokenText: String) = at(tokenText).also { if (it) advance() }

  fun expect(tokenText: String) {
    if (!eat(tokenText)) builder.error("$tokenText expected")
  }

  fun node(type: String, parse: () -> Unit) {
    val marker = builder.mark()
    parse()
    marker.done(JSElementTypes[type])
  }

  private fun atName() = builder.tokenType == JSTokenTypes.IDENTIFIER

  private fun atFunction() = at("function") || at("async") && builder.lookAhead(1) == "function"

  private fun atExpressionEnd() = builder.eof() || text!! in ")]},;:"

  fun parseJS(root: SyntaxElementType) {
    val marker = builder.mark()
    while (!builder.eof()) statement()
    marker.done(root)
  }

  fun parseBlockBodyDeeply(hasOwnNode: Boolean) {
    val marker = builder.mark()
    expect("{")
    while (!at("}") && !builder.eof()) statement()
    expect("}")
    // With false the marker is dropped, and the statements become children of the enclosing node.
    if (hasOwnNode) marker.done(JSElementTypes["BLOCK_STATEMENT"]) else marker.drop()
  }

  private fun statement() {
    val keyword = text.orEmpty()
    val isVar = keyword in listOf("var", "let", "const")
    if (at("{")) return parseBlockBodyDeeply(true)
    if (atFunction()) return function("FUNCTION_DECLARATION")
    // let gives VAR_STATEMENT, return gives RETURN_STATEMENT, and any other first token gives
    // EXPRESSION_STATEMENT.
    node((if (isVar) "VAR" else if (keyword in KEYWORDS) keyword.uppercase() else "EXPRESSION") + "_STATEMENT") {
      if (isVar) do {
        advance()
        declaration("VARIABLE")
      } while (at(","))
      else if (keyword in KEYWORDS) do {
        advance()
        // The last six keywords take an optional expression and an optional colon, so case 1: and
        // default: both end here.
        if (KEYWORDS.indexOf(keyword) > 5) {
          if (!atExpressionEnd()) expression()
          eat(":")
          break
        }
        // A parenthesized head is read as statements: for (let i = 0; i < n; i++) gives one
        // VAR_STATEMENT and two EXPRESSION_STATEMENTs.
        if (eat("(")) {
          while (!at(")") && !builder.eof()) statement()
          expect(")")
        }
        statement()
      } while (text in listOf("else", "catch", "finally"))
      else if (!at(";")) expression()
      eat(";")
    }
  }

  private fun declaration(type: String) = node(type) {
    if (atName()) advance() else primary()
    typeAnnotation()
    if (eat("=")) expression()
  }

  open fun typeAnnotation() {}

  private fun function(type: String) = node(type) {
    val async = eat("async")
    advance()
    val generator = eat("*")
    if (atName()) advance()
    functionRest(async, generator)
  }

  private fun functionRest(async: Boolean, generator: Boolean) {
    list("(", ")") { declaration("PARAMETER") }
    typeAnnotation()
    body(async, generator)
  }

  private fun body(async: Boolean, generator: Boolean) {
    if (!at("{")) return builder.error("{ expected")
    val marker = builder.mark()
    // Skips to the matching } without parsing it; blockStatements.get turns the two flags into the
    // node's type.
    skipBalanced("{", "}") { true }
    marker.done(blockStatements.get(async, generator))
  }

  // a closing token such as ">>" closes one level a character
  fun skipBalanced(open: String, close: String, stop: () -> Boolean) {
    var depth = 0
    do {
      // At least one token is always consumed, and stop is asked only once depth is zero or less.
      depth += if (text!! in open) 1 else if (text!!.all { it in close }) -text!!.length else 0
      advance()
    } while (!builder.eof() && (depth > 0 || !stop()))
  }

  private fun list(open: String, close: String, element: () -> Unit) {
    expect(open)
    while (!at(close) && !builder.eof()) {
      element()
      if (!eat(",")) break
    }
    expect(close)
  }

  fun argument() {
    // Lets arrow parameters, which are first read as a parenthesized list, carry type annotations.
    expression()
    typeAnnotation()
  }

  // "=>" makes the operand before it an arrow function's parameters
  fun expression(minimumLevel: Int = 0) {
    var marker = builder.mark()
    val async = at("async")
    // In async x => y, async is skipped so that x is the operand, while the flag still marks the
    // arrow as async.
    if (async && builder.lookAhead(2) == "=>") advance()
    var type = when {
      isGeneratorContext && eat("yield") -> "YIELD".also { if (!atExpressionEnd()) expression() }
      isAsyncContext && at("await") || text in PREFIXES -> (if (at("await")) "AWAIT" else "PREFIX").also {
        advance()
        // 99 exceeds every level, so no binary, conditional or assignment enters the operand:
        // -a.b() + c wraps just -a.b().
        expression(99)
      }
      else -> null.also { primary() }
    }
    while (true) {
      if (type != null) {
        marker.done(JSElementTypes[type + "_EXPRESSION"])
        // Each later suffix or operator wraps everything parsed so far.
        marker = marker.precede()
      }
      val level = PRECEDENCE[text] ?: 0
      type = when {
        at("(") -> "CALL".also { list("(", ")", ::argument) }
        eat("[") -> "INDEX".also {
          expression()
          expect("]")
        }
        eat(".") -> "REFERENCE".also { if (atName()) advance() }
        eat("++") || eat("--") -> "POSTFIX"
        eat("=>") -> "FUNCTION".also {
          val outer = isAsyncContext
          // An expression body treats await as an operator only if this arrow is async; the outer
          // flag comes back afterwards.
          isAsyncContext = async
          if (at("{")) body(async, false) else expression()
          isAsyncContext = outer
        }
        level >= minimumLevel && level > 0 -> "BINARY".also {
          advance()
          // The right side needs a higher level, so a - b - c groups as (a - b) - c.
          expression(level + 1)
        }
        // Operands of binary or prefix operators leave conditional and assignment to the outer
        // call.
        minimumLevel > 0 -> break
        eat("?") -> "CONDITIONAL".also {
          expression()
          expect(":")
          expression()
        }
        // Matches =, +=, >>= or ??=, but not == or <=, which have binary levels.
        text?.endsWith("=") == true && level == 0 -> "ASSIGNMENT".also {
          advance()
          expression()
        }
        else -> break
      }
    }
    marker.drop()
  }

  open fun primary() {
    when {
      atFunction() -> function("FUNCTION_EXPRESSION")
      // Parsed as a list, so () and (a, b) are accepted ahead of a following =>.
      at("(") -> node("PARENTHESIZED_EXPRESSION") { list("(", ")", ::argument) }
      at("[") -> node("ARRAY_LITERAL") { list("[", "]", ::argument) }
      at("{") -> node("OBJECT_LITERAL") { list("{", "}", ::property) }
      builder.tokenType == JSTokenTypes.LITERAL -> node("LITERAL_EXPRESSION", ::advance)
      atName() -> node("REFERENCE_EXPRESSION", ::advance)
      else -> {
        builder.error("expression expected")
        // Consuming the bad token keeps the statement loops moving; they stop at eof.
        advance()
      }
    }
  }

  private fun property() = node("PROPERTY") {
    // The key is any one token; after it come a method's parameters and body, a : value, or
    // nothing for shorthand.
    advance()
    if (at("(")) functionRest(false, false) else if (eat(":")) expression()
  }
}
