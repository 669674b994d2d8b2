/*
 * Lists the meta-thread categories. Each one carries a CategoryInfo with a color, icon and title
 * resource, a numeric id and a lowercase key from toString. from maps an id back to its category.
 * getAvailableCategories keeps only categories whose id is enabled in the configuration and whose
 * folder exists in the folders cache. The ids therefore serve as folder ids as well.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.data.cache.FoldersCache;
import ru.pelraro.logic.content.impl.CommonDataManager;

public enum MetaThreadCategory
{
  /**
   * Declaration order does not follow the ids: SOCIALS 500011, MAILINGS 500013, SALES 500012,
   * TO_MYSELF 500015.
   */
  SOCIALS(new CategoryInfo()
  {
    @Override
    public int getColorResId()
    {
      return R.color.metathread_socials;
    }

    @Override
    public int getIconResId()
    {
      return R.drawable.ic_category_social;
    }

    @Override
    public long getId()
    {
      return 500011L;
    }

    @Override
    public int getTitleResId()
    {
      return R.string.social_meta_thread_folder;
    }

    @Override
    public String toString()
    {
      // This is the CategoryInfo's key. The enum constant's own toString still returns SOCIALS.
      return "socials";
    }
  }),
  MAILINGS(new CategoryInfo()
  {
    @Override
    public int getColorResId()
    {
      return R.color.metathread_mailings;
    }

    @Override
    public int getIconResId()
    {
      return R.drawable.ic_category_mailings;
    }

    @Override
    public long getId()
    {
      return 500013L;
    }

    @Override
    public int getTitleResId()
    {
      return R.string.newsletters_meta_thread_folder;
    }

    @Override
    public String toString()
    {
      return "mailings";
    }
  }),
  SALES(new CategoryInfo()
  {
    @Override
    public int getColorResId()
    {
      return R.color.metathread_sales;
    }

    @Override
    public int getIconResId()
    {
      return R.drawable.ic_category_discounts;
    }

    @Override
    public long getId()
    {
      return 500012L;
    }

    @Override
    public int getTitleResId()
    {
      return R.string.discounts_meta_thread_folder;
    }

    @Override
    public String toString()
    {
      return "sales";
    }
  }),
  TO_MYSELF(new CategoryInfo()
  {
    @Override
    public int getColorResId()
    {
      return R.color.metathread_to_myself;
    }

    @Override
    public int getIconResId()
    {
      return R.drawable.ic_category_to_myself;
    }

    @Override
    public long getId()
    {
      return 500015L;
    }

    @Override
    public int getTitleResId()
    {
      return R.string.to_myself_meta_thread_folder;
    }

    @Override
    public String toString()
    {
      return "to_myself";
    }
  });

  private CategoryInfo mCategoryInfo;

  private MetaThreadCategory(MetaThreadCategory.CategoryInfo categoryInfo)
  {
    this.mCategoryInfo = categoryInfo;
  }

  /**
   * Scans every category in declaration order. An id no category uses, such as 500014, returns
   * null.
   */
  public static MetaThreadCategory from(long id)
  {
    for (MetaThreadCategory category : values())
    {
      if (category.getCategoryInfo().getId() == id)
        return category;
    }
    return null;
  }

  public static Set<MetaThreadCategory> getAvailableCategories(Context context)
  {
    FoldersCache foldersCache = CommonDataManager.from(context).getMailCache().getFoldersCache();
    // Copies the configured ids into a set of boxed Longs. The contains check below boxes each
    // category id before looking it up.
    HashSet ids = new HashSet(ConfigurationRepositoryImpl.from(context).getConfiguration().getMetaThreadIds());
    // EnumSet iterates in declaration order. It stays empty when no configured id has a cached
    // folder.
    EnumSet<MetaThreadCategory> categories = EnumSet.noneOf(MetaThreadCategory.class);
    for (MetaThreadCategory category : values())
    {
      long id = category.getCategoryInfo().getId();
      // only categories enabled in the configuration whose folder is cached
      if ((ids.contains(Long.valueOf(id))) && (foldersCache.getFolder(id) != null))
        categories.add(category);
    }
    return categories;
  }

  public CategoryInfo getCategoryInfo()
  {
    return this.mCategoryInfo;
  }

  public static abstract interface CategoryInfo
  {
    public abstract int getColorResId();

    public abstract int getIconResId();

    public abstract long getId();

    public abstract int getTitleResId();
  }
}
