/*
 * Renders a description as lines of text. Each visit replaces the stored content, so after accept
 * it holds only what the last visited description produced.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.Map;

public class IterableVisitor implements Asserter.Description.Visitor {
    private Iterable<String> content;

    @Override
    public void visitContext(Context context) {
        // Context content is a header line followed by the application logs, with a newline
        // between entries.
        content = new IterableComposition(
                new ConstantIterable("Application logs:\n"),
                new JoinIterable(new LogsIterable(context), "\n"));
    }

    @Override
    public void visitObject(Object object) {
        content = new ConstantIterable(object);
    }

    @Override
    public void visitDescriptions(Asserter.Description... descriptions) {
        content = new JoinIterable(new DescriptionComposition(descriptions), "\n");
    }

    @Override
    public void visitProperties(Map<String, String> properties) {
        content = new PropertiesIterable(properties);
    }

    /**
     * Null until a visit method has run.
     */
    public Iterable<String> getContent() {
        return content;
    }
}
