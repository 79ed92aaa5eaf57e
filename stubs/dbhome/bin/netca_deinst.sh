#!/bin/sh
# Stand-in for the listener removal script: prints what it was asked.
echo "netca_deinst.sh $* for $(cd "$(dirname "$0")/.." && pwd)"
