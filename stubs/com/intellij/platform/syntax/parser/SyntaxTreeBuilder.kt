// Stand-in for the syntax library's tree builder; it reparses lazy nodes.
package com.intellij.platform.syntax.parser

import com.intellij.platform.syntax.*

class SyntaxTreeBuilder(val tokens: List<SyntaxToken>) {
  private var position = 0
  private val done = mutableListOf<Marker>()
  val tokenType get() = tokens.getOrNull(position)?.type
  val tokenText get() = lookAhead(0)

  fun lookAhead(steps: Int) = tokens.getOrNull(position + steps)?.text

  fun eof() = position >= tokens.size

  fun advanceLexer() {
    if (!eof()) position++
  }

  fun mark() = Marker(position)

  fun error(message: String) = mark().done(SyntaxElementType("ERROR: $message"))

  fun print(start: Int, end: Int): String {
    val parts = tokens.subList(start, end).mapTo(mutableListOf()) { it.text }
    for (node in done.filter { it.start >= start }.asReversed()) {
      val range = parts.subList(node.start - start, node.end - start)
      range.clear()
      range += node.text
      done -= node
    }
    return parts.joinToString(" ")
  }

  inner class Marker(val start: Int) {
    var end = 0
    var text = ""

    fun done(type: SyntaxElementType) {
      end = position
      val lazy = SyntaxTreeBuilder(tokens.subList(start, end))
      // Runs a lazy type's parser at once on the node's tokens, unlike the library, which defers
      // that until the node's contents are needed.
      text = type.lazyParser?.takeIf { end - start < tokens.size && done.none { it.start >= start } }?.parse(LazyParsingContext(lazy, lazy.tokens, null)) ?: "$type(${print(start, end)})"
      done += this
    }

    // the nodes done inside stay for the enclosing one
    fun drop() {}

    fun precede() = Marker(start)
  }
}

// the printed tree
typealias ProductionResult = String

fun SyntaxTreeBuilder.prepareProduction() = print(0, tokens.size)
