/*
 * Fetches a limited list of banner products as an Observable from the product repository.
 * setParams must run before createObservableCaseUse, which reads the stored limit and passes it
 * unchanged to loadBannerProducts; the two schedulers go straight to the UseCase base.
 */
package com.ralverel.lachopi.domain.use_case.product;

import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.use_case.UseCase;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class FetchBannerUseCase extends UseCase<List<ProductBo>> {
    IProductRepository productRepository;

    @Inject
    public FetchBannerUseCase(@Named("executor_thread") Scheduler executorThread,
                              @Named("ui_thread") Scheduler uiThread, IProductRepository productRepository) {
        super(executorThread, uiThread);
        this.productRepository = productRepository;
    }

    /**
     * Stays 0 until setParams is called, and that 0 is what reaches the repository.
     */
    int limit;

    public void setParams(int limit) {
        this.limit=limit;
    }

    @Override
    protected Observable<List<ProductBo>> createObservableCaseUse() {
        return productRepository.loadBannerProducts(limit);
    }
}
