// Stand-in for the HTML support's HTML5 names.
package fleet.com.intellij.html.syntax.util

/**
 * Only three tags, where HTML5 defines many more.
 */
private val TAGS = mapOf("body" to " onload", "div" to "", "img" to " onload")

object Html5TagAndAttributeNamesProvider {
  fun getTags(lowercase: Boolean) = TAGS.keys

  fun getTagAttributes(tagName: CharSequence, lowercase: Boolean) = TAGS[tagName]?.let { "onblur onchange onclick oninput$it".split(" ") }
}
