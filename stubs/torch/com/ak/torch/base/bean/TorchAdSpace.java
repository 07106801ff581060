// Stand-in for 360 Torch ad SDK: TorchAdSpace (an ad space id).
package com.ak.torch.base.bean;

public class TorchAdSpace {
    public TorchAdSpace(String spaceId) {
    }
}
