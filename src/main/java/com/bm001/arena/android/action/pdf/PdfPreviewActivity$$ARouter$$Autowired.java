/*
 * Fills PdfPreviewActivity's url and title from the launching intent's extras under the keys "url"
 * and "title". Each field keeps its current value when the intent has no extras or lacks that key.
 */
package com.bm001.arena.android.action.pdf;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PdfPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PdfPreviewActivity substitute = (PdfPreviewActivity)target;
    // getExtras() is checked for null before each read, because an intent started without extras
    // returns null.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
  }
}
