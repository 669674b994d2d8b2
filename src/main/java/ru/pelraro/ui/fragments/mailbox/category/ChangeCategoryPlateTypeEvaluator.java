/*
 * Analytics evaluator that labels the category plate action from the view model's type: "change"
 * for transaction and metathread categories and "add" for no category.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import ru.pelraro.analytics.LogEvaluator;

public class ChangeCategoryPlateTypeEvaluator implements LogEvaluator {

	private CategoryViewModel viewModel;

	public ChangeCategoryPlateTypeEvaluator(CategoryViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public String evaluate(Object value) {
		// The value is cast to String, so a non-String value throws, but the label depends only on
		// the type.
		return resolvePlateAction((String) value);
	}

	public String resolvePlateAction(String state) {
		switch (viewModel.getType()) {
			case TRANSACTION:
			case METATHREAD:
				return "change";
			case NO_CATEGORY:
				return "add";
		}
		// Reached only for a type not listed above, which yields an empty label.
		return "";
	}

	@Override
	public boolean abort() {
		// Never asks to skip the log event.
		return false;
	}
}
