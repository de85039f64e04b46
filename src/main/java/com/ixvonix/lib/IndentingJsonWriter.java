/*
 * Pretty-printing variant of the JSON writer base: nesting depth is counted by beginBlock and
 * endBlock, and each newline is followed by the configured indent once per level.
 */
package com.ixvonix.lib;

public final class IndentingJsonWriter extends JsonWriterBase {
    public final JsonConfig json;
    public int indentLevel;

    public IndentingJsonWriter(Writer writer, JsonConfig json) {
        super(writer);
        this.json = json;
    }

    @Override
    public final void beginBlock() {
        this.pendingSeparator = true;
        ++this.indentLevel;
    }

    @Override
    public final void writeNewlineIndent() {
        this.pendingSeparator = false;
        this.writeRaw("\n");

        // At level 2 with an indent of two spaces, four spaces follow the newline.
        int level = this.indentLevel;
        for (int i = 0; i < level; i++) {
            this.writeRaw(this.json.options.indent);
        }
    }

    @Override
    public final void writeSpace() {
        this.writeChar(' ');
    }

    @Override
    public final void endBlock() {
        --this.indentLevel;
    }
}
