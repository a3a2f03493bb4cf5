// Stand-in for the syntax library's types.
package com.intellij.platform.syntax

import com.intellij.platform.syntax.parser.*

class SyntaxElementType(val name: String, val lazyParser: LazyParser? = null) {
  override fun toString() = name
}

typealias SyntaxElementTypeSet = Set<SyntaxElementType>

fun syntaxElementTypeSetOf(vararg types: SyntaxElementType): SyntaxElementTypeSet = types.toSet()

class SyntaxLanguage(val id: String)

class SyntaxToken(val type: SyntaxElementType, val text: String)

interface LazyParser {
  fun parse(parsingContext: LazyParsingContext): ProductionResult

  fun canBeReparsedIncrementally(parsingContext: LazyParsingContext): Boolean
}

class LazyParsingContext(val syntaxTreeBuilder: SyntaxTreeBuilder, val tokenList: List<SyntaxToken>, val cancellationProvider: (() -> Unit)?)
