/*
 * Drives the category selection screen for one mail. highlightCategory rebuilds three groups of
 * view models (meta-thread, transaction and a single "no category" entry), marks the one equal to
 * the selection and hands them to the view. onCategoryClicked sends each choice by type. When the
 * configured behavior needs confirmation, transaction and no-category choices go to the view for
 * confirming. Otherwise they are applied through CommonDataManager and passed to the listener.
 * Meta-thread choices are always applied here. The cancelled flag, set by clicks and onCancel,
 * decides in onDismissed whether a dismiss event is logged.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;

public class SelectCategoryPresenterImpl implements SelectCategoryPresenter {

    private View view;
    private Context context;
    private HeaderInfo headerInfo;
    private Configuration.CategoryChangeBehavior changeBehavior;
    private final Configuration.CategoryChangeBehavior.ViewType viewType;
    /**
     * Told about category changes only when they are applied here, never when they are handed to
     * the view for confirming.
     */
    private final CategoryChangedListener listener;

    /**
     * Compared with equals in markHighlighted. While it is null, no model is highlighted.
     */
    private View.ViewModel selectedModel;
    /**
     * null if the user neither clicked nor cancelled, false after a click, true after onCancel.
     * The latest of these calls wins.
     */
    private Boolean cancelled;

    public SelectCategoryPresenterImpl(View view, Context context, HeaderInfo headerInfo,
                                       Configuration configuration, Configuration.CategoryChangeBehavior.ViewType viewType,
                                       CategoryChangedListener listener) {
        this.view = view;
        this.context = context;
        this.headerInfo = headerInfo;
        this.changeBehavior = configuration.getCategoryChangeBehavior();
        this.viewType = viewType;
        this.listener = listener;
    }

    @Override
    public void highlightCategory(View.ViewModel selectedViewModel) {
        this.selectedModel = selectedViewModel;
        // The models are created fresh on each call, so the highlight follows only the latest
        // selection.
        HashMap<View.ViewModel.Type, List<View.ViewModel>> viewModelMap = buildModelMap();
        view.showCategories(viewModelMap);
    }

    private HashMap<View.ViewModel.Type, List<View.ViewModel>> buildModelMap() {
        HashMap<View.ViewModel.Type, List<View.ViewModel>> models = new HashMap<>();
        models.put(View.ViewModel.Type.METATHREAD, createMetaThreadModels());
        models.put(View.ViewModel.Type.TRANSACTION, createTransactionModels());
        models.put(View.ViewModel.Type.NO_CATEGORY, Collections.<View.ViewModel>singletonList(createNoCategoryModel()));
        return models;
    }

    private View.ViewModel createNoCategoryModel() {
        CategoryViewModel model = CategoryViewModel.noCategory(context);
        markHighlighted(model);
        return model;
    }

    private List<View.ViewModel> createTransactionModels() {
        // Categories without transaction info are left out of the list without a placeholder.
        List<MailItemTransactionCategory> categoryList = changeBehavior.getTransactionCategories();

        List<View.ViewModel> models = new ArrayList<>();
        for (MailItemTransactionCategory category : categoryList) {
            MailItemTransactionCategory.TransactionInfo transactionInfo = category.getTransactionInfo();
            if (transactionInfo != null) {
                CategoryViewModel model = CategoryViewModel.from(category, transactionInfo, context);
                markHighlighted(model);
                models.add(model);
            }
        }

        return models;
    }

    private void markHighlighted(CategoryViewModel model) {
        if (model.equals(selectedModel)) {
            model.setHighlighted(true);
        }
    }

    private List<View.ViewModel> createMetaThreadModels() {
        // Meta thread category ids in display order
        List<Long> metaThreadCategories = Arrays.asList(500013L, 500011L, 500012L);

        // An id is shown only if MetaThreadCategory.from knows it and it is in this available set.
        // For example, with only one of the three available, the group has one entry.
        Set<MetaThreadCategory> availableMetaThreads = MetaThreadCategory.getAvailableCategories(context);

        List<View.ViewModel> models = new ArrayList<>();
        for (Long categoryId : metaThreadCategories) {
            MetaThreadCategory metaThreadCategory = MetaThreadCategory.from(categoryId);

            if (metaThreadCategory != null && availableMetaThreads.contains(metaThreadCategory)) {
                CategoryViewModel model = CategoryViewModel.from(metaThreadCategory, context);
                markHighlighted(model);
                models.add(model);
            }
        }

        return models;
    }

    @Override
    public void onCategoryClicked(View.ViewModel viewModel) {
        // Set before dispatching, so a dismissal after any click sees false and onDismissed logs
        // nothing.
        cancelled = false;
        // Assumes every model given to the view is a CategoryViewModel. The default branch throws
        // for any type outside the three built in buildModelMap.
        CategoryViewModel model = (CategoryViewModel) viewModel;
        switch (viewModel.getType()) {
            case METATHREAD:
                selectMetaThreadCategory(model.getMetaThread());
                break;
            case TRANSACTION:
                selectTransactionCategory(model.getTransactionCategory());
                break;
            case NO_CATEGORY:
                selectNoCategory();
                break;
            default:
                throw new IllegalStateException("wrong cat");
        }
    }

    private void selectNoCategory() {
        // In the confirmation branch nothing is applied, logged or passed to the listener. The
        // null cast picks the transaction overload of the view method.
        if (changeBehavior.needsConfirmation()) {
            view.onTransactionCategorySelected((MailItemTransactionCategory) null);
        } else {
            view.onMetaThreadCategorySelected((MetaThreadCategory) null);
            CommonDataManager manager = CommonDataManager.from(context);
            manager.dropMailCategory(headerInfo.getMailMessageId(), false);
            reportAddAction("no_category");
            listener.onCategoryRemoved();
        }
    }

    private void selectTransactionCategory(MailItemTransactionCategory category) {
        if (changeBehavior.needsConfirmation()) {
            view.onTransactionCategorySelected(category);
        } else {
            CommonDataManager manager = CommonDataManager.from(context);
            manager.changeMailTransactionCategory(category, headerInfo.getMailMessageId(), false);
            // Clears any meta-thread choice the view is showing, because the mail now carries a
            // transaction category instead.
            view.onMetaThreadCategorySelected((MetaThreadCategory) null);
            listener.onTransactionCategoryChanged(category);
        }
        // Runs in both branches, so a transaction choice is logged even while it still waits for
        // confirmation.
        reportAddAction(category.toString());
    }

    private void selectMetaThreadCategory(MetaThreadCategory category) {
        view.onMetaThreadCategorySelected(category);
        CommonDataManager manager = CommonDataManager.from(context);
        // Meta-thread choices never wait for the view to confirm. The needsConfirmation flag is
        // only passed along as the last argument.
        manager.changeMailMetaThread(category.getCategoryInfo().getId(),
                headerInfo.getMailMessageId(), changeBehavior.needsConfirmation());
        listener.onMetaThreadCategoryChanged(category);
        reportAddAction(category.toString());
    }

    public CategoryViewModel getCurrentCategory() {
        // Rebuilt from headerInfo on every call rather than from the latest selection.
        return CategoryViewModelConverter.convert(headerInfo, context);
    }

    @Override
    public void onCancel() {
        this.cancelled = true;
    }

    @Override
    public void onDismissed() {
        DismissActionEvaluator evaluator = new DismissActionEvaluator(isCancelled());
        String action = evaluator.describe(null);
        IsMetaThreadsEnabledForCurrentAccountEvaluator metaEvaluator =
                new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String metaValue = metaEvaluator.evaluateCurrentAccount(null);
        ChangeCategoryPlateTypeEvaluator plateEvaluator = new ChangeCategoryPlateTypeEvaluator(getCurrentCategory());
        String plate = plateEvaluator.resolvePlateAction(null);

        // The three values are computed before either abort check. With the flag false (a click)
        // this returns at once. With true the event logs "cancel", and with null it logs "void".
        if (evaluator.abort()) {
            return;
        }

        // If the meta-threads evaluator aborts, the dismiss event is dropped too.
        if (metaEvaluator.abort()) {
            return;
        }

        MailAppDependencies.analytics(getContext())
                .addCategoryAlertAction(action, getViewType().toString(), metaValue, plate);
    }

    public Context getContext() {
        return context;
    }

    public Boolean isCancelled() {
        return cancelled;
    }

    private void reportAddAction(String value) {
        IsMetaThreadsEnabledForCurrentAccountEvaluator evaluator =
                new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String metaValue = evaluator.evaluateCurrentAccount(null);
        ChangeCategoryPlateTypeEvaluator plateEvaluator = new ChangeCategoryPlateTypeEvaluator(getCurrentCategory());
        String plate = plateEvaluator.resolvePlateAction(null);

        // An abort from the meta-threads evaluator drops the add event.
        if (evaluator.abort()) {
            return;
        }

        MailAppDependencies.analytics(getContext())
                .addCategoryAlertActionAdd(value, getViewType().toString(), metaValue, plate);
    }

    public Configuration.CategoryChangeBehavior.ViewType getViewType() {
        return viewType;
    }

    /**
     * Same mapping as the dialog's evaluator, except that true gives "cancel". abort is true only
     * when a category was clicked (false), which stops onDismissed from logging.
     */
    static class DismissActionEvaluator implements LogEvaluator {

        private Boolean cancelled;

        @Override
        public String evaluate(Object o) {
            return describe((String) o);
        }

        public DismissActionEvaluator(Boolean cancelled) {
            this.cancelled = cancelled;
        }

        public String describe(String value) {
            if (cancelled == null) {
                return "void";
            }
            return cancelled ? "cancel" : "ok";
        }

        @Override
        public boolean abort() {
            return cancelled != null && !cancelled;
        }
    }
}
